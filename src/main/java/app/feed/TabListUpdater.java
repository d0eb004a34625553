/*
 * Rebuilds the published tab list of a TimelineViewModel from the user's own tabs, placing the
 * home and notifications timelines ahead of them. invoke makes a fresh copy through create, stores
 * the incoming list and runs invokeSuspend at once. That body never suspends, so invoke drops its
 * result and returns Unit.
 */
package app.feed;

import java.util.List;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import app.function.TwoArgFunction;
import app.model.HomeTimeline;
import app.model.NotificationsTimeline;
import common.CommonKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TabListUpdater extends SuspendLambda implements TwoArgFunction {
    public Object userTabs;
    /**
     * Supplies tabsState, which each run overwrites with a newly built list.
     */
    public final TimelineViewModel repository;

    public TabListUpdater(TimelineViewModel repository, Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        TabListUpdater tabListUpdater = new TabListUpdater(this.repository, completion);
        tabListUpdater.userTabs = value;
        return tabListUpdater;
    }

    /**
     * tabs must be a List, or the cast here fails before create runs.
     */
    @Override
    public final Object invoke(Object tabs, Object completion) {
        TabListUpdater tabListUpdater = (TabListUpdater) create((List) tabs, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        tabListUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CommonKt.throwOnFailure($result);
        List userTabs = (List) this.userTabs;
        MutableStateFlow tabsState = this.repository.tabsState;
        // Home and notifications always lead the user's own tabs
        List builder = kotlin.collections.CollectionsKt.createListBuilder();
        builder.add(HomeTimeline.INSTANCE);
        builder.add(NotificationsTimeline.INSTANCE);
        // Copied in order with no deduplication. User tabs [A, B] publish [Home, Notifications, A,
        // B], and an empty list publishes just the two fixed tabs.
        builder.addAll(userTabs);
        // Each run replaces the flow's value with a new list rather than changing the previous
        // one.
        tabsState.setValue(kotlin.collections.CollectionsKt.build(builder));
        return Unit.INSTANCE;
    }
}
