/*
 * Runnable that calls the owner's startConnection with its stored context when run; the code
 * decides which guards apply first.
 */
package billing;

public final class DelayedTask implements Runnable {
    public final int code;
    public final IapHelper owner;
    public DelayedTask(IapHelper owner, int flag) {
        code = flag;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Case 0 and every other code need both mainHandler and context, while case 1 needs only
        // context, so it reconnects even without a handler.
        switch(code) {
            case 0:
                if (owner.mainHandler == null) return;
                if (owner.context == null) return;
                owner.startConnection(owner.context);
                break;
            case 1:
                if (owner.context == null) return;
                owner.startConnection(owner.context);
                break;
            default:
                if (owner.mainHandler == null) return;
                if (owner.context == null) return;
                owner.startConnection(owner.context);
                break;
        }
    }
}
