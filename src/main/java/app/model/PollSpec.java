/*
 * Value holder for a poll: its options, its lifetime in seconds, whether several choices are
 * allowed and whether totals are hidden. equals, hashCode and toString cover all four fields, and
 * options are compared as lists, element by element.
 */
package app.model;

import java.util.ArrayList;

public final class PollSpec {
    /**
     * Stored as passed, not copied, so changing the list later changes the results of equals and
     * hashCode.
     */
    public final ArrayList options;

    public final int expiresInSec;

    public final boolean multiple;

    public final boolean hideTotals;

    public PollSpec(ArrayList options, int expiresInSec, boolean multiple, boolean hideTotals) {
        this.options = options;
        this.expiresInSec = expiresInSec;
        this.multiple = multiple;
        this.hideTotals = hideTotals;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PollSpec)) {
            return false;
        }
        PollSpec pollSpec = (PollSpec) obj;
        return this.options.equals(pollSpec.options)
                && this.expiresInSec == pollSpec.expiresInSec
                && this.multiple == pollSpec.multiple
                && this.hideTotals == pollSpec.hideTotals;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((options*31 + expiresInSec)*31 + multiple)*31 + hideTotals. For
        // example, an empty list (hash 1), 60 seconds and both flags false (hash 1237 each) give
        // ((31+60)*31+1237)*31+1237 = 127035.
        return Boolean.hashCode(this.hideTotals)
                + ((this.options.hashCode() * 31 + this.expiresInSec) * 31 + Boolean.hashCode(this.multiple)) * 31;
    }

    @Override
    public final String toString() {
        return "PollSpec(options=" + this.options + ", expiresInSec=" + this.expiresInSec + ", multiple=" + this.multiple + ", hideTotals=" + this.hideTotals + ")";
    }
}
