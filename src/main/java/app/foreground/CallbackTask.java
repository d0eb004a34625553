/*
 * One Runnable serves two jobs, chosen by kind. Built with a SystemForegroundService, it cancels
 * the notification whose id is mode. Built with a callback list, it pushes an emoji load result to
 * each callback. The list is copied at construction, so later edits to the caller's list do not
 * change which callbacks run.
 */
package app.foreground;

import androidx.core.util.Preconditions;

import emoji.EmojiLoadCallback;
import emoji.LoadState;
import emoji.LoadStates;

import androidx.work.impl.foreground.SystemForegroundService;

import java.util.ArrayList;
import java.util.List;

public final class CallbackTask implements Runnable {
    /**
     * Set to 0 for the cancel task and 1 for the callback task; run sends any non-zero value down
     * the callback path.
     */
    public final int kind;
    public final Object target;
    public final int mode;

    public CallbackTask(SystemForegroundService target, int mode) {
        this.kind = 0;
        this.target = target;
        this.mode = mode;
    }

    public CallbackTask(List list, int mode, Throwable throwable) {
        this.kind = 1;
        // A null list throws NullPointerException here, before any field is stored.
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.mode = mode;
    }

    @Override
    public final void run() {
        // kind 0 cancels a notification; otherwise the load result (mode 1 = loaded) goes to every callback
        switch (this.kind) {
            case 0:
                ((SystemForegroundService) this.target).o.cancel(this.mode);
                return;

            default:
                ArrayList callbacks = (ArrayList) this.target;
                int size = callbacks.size();
                int i = 0;

                if (this.mode != 1) {
                    while (i < size) {
                        EmojiLoadCallback callback = (EmojiLoadCallback) callbacks.get(i);
                        // On a failed load only the owner's state changes, to the shared
                        // NOT_LOADED value; loadedState is left as it was.
                        LoadState state = LoadStates.NOT_LOADED;
                        callback.owner.loadState = state;
                        i++;
                    }
                } else {
                    while (i < size) {
                        EmojiLoadCallback callback = (EmojiLoadCallback) callbacks.get(i);
                        callback.loadedState.setValue(Boolean.TRUE);
                        // Each callback gets its own new LoadState(true), set after its
                        // loadedState has been flagged.
                        LoadState state = new LoadState(true);
                        callback.owner.loadState = state;
                        i++;
                    }
                }
                return;
        }
    }
}
