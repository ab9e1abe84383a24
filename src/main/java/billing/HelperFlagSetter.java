/*
 * Adapts BoolCallback so each setEnabled call writes its value into the helper's firstTimeRead
 * flag.
 */
package billing;

import com.selleria.SpeakAndTranslateFree.BoolCallback;

public final class HelperFlagSetter implements BoolCallback {

    public final IapHelper owner;
    public HelperFlagSetter(IapHelper helper)
    {
        this.owner = helper;
    }

    @Override
    public final void setEnabled(boolean bool_param) {
        owner.firstTimeRead = bool_param;
    }
}
