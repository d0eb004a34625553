/*
 * Holds two status lists, ancestors and descendants, stored as passed without copying. Equality
 * compares both lists element by element in order, and the hash is the ancestors hash times 31
 * plus the descendants hash.
 */
package app.model;

import java.util.List;

public final class StatusContext {

    public final List<UniversalStatus> ancestors;

    public final List<UniversalStatus> descendants;

    public StatusContext(List<UniversalStatus> ancestors, List<UniversalStatus> descendants) {
        this.ancestors = ancestors;
        this.descendants = descendants;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatusContext)) {
            return false;
        }
        StatusContext statusContext = (StatusContext) obj;
        return this.ancestors.equals(statusContext.ancestors) && this.descendants.equals(statusContext.descendants);
    }

    @Override
    public final int hashCode() {
        // For example, two empty lists, each hashing to 1, give 1*31 + 1 = 32.
        return this.descendants.hashCode() + (this.ancestors.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "StatusContext(ancestors=" + this.ancestors + ", descendants=" + this.descendants + ")";
    }
}
