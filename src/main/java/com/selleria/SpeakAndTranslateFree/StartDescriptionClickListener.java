/*
 * Click listener that opens StartDescriptionDialogAcrivity from the CloudSettingsActivity reached
 * through host.b. Mode 0 and every other mode run the same code.
 */
package com.selleria.SpeakAndTranslateFree;

import android.content.Intent;
import android.view.View;

public final class StartDescriptionClickListener
    implements View.OnClickListener
{

    public final int mode;
    public final androidx.appcompat.app.a0_2 host;

    public StartDescriptionClickListener(androidx.appcompat.app.a0_2 host, int i)
    {
        mode = i;
        this.host = host;
    }

    @Override
    public final void onClick(View view)
    {
        switch(mode)
        {
        case 0:
            {
                // host.b is cast to CloudSettingsActivity, and a ClassCastException is thrown if
                // it holds another type; that activity's activity field is the Intent's context.
                Intent intent = new Intent(((CloudSettingsActivity)host.b).activity, StartDescriptionDialogAcrivity.class);
                ((CloudSettingsActivity)host.b).startActivity(intent);
                return;
            }
        default:
            {
                Intent intent = new Intent(((CloudSettingsActivity)host.b).activity, StartDescriptionDialogAcrivity.class);
                ((CloudSettingsActivity)host.b).startActivity(intent);
                return;
            }
        }
    }
}
