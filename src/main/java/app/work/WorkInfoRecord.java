/*
 * Value holder that pairs a work spec id with its WorkInfo state, compared and hashed on both
 * fields.
 */
package app.work;

import androidx.work.WorkInfo;

public final class WorkInfoRecord {

    public String workSpecId;

    public WorkInfo.State state;

    public WorkInfoRecord() {
        super();
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {

            return true;
        }

        if (!(other instanceof WorkInfoRecord)) {

            return false;
        }

        WorkInfoRecord that = (WorkInfoRecord) other;

        // States are enum constants, so an identity check is enough, and a null state matches only
        // another null.
        if (this.state != that.state) {

            return false;
        }

        // This object's workSpecId must be non-null or the call throws, and a null id on the other
        // object gives false.
        return this.workSpecId.equals(that.workSpecId);
    }

    @Override
    public final int hashCode() {

        // Multiplies the id hash by 31 and adds the state hash, so both fields must be non-null or
        // the call throws NullPointerException.
        return this.workSpecId.hashCode() * 0x1F + this.state.hashCode();
    }
}
