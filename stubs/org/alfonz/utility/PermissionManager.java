// Stand-in for alfonz-utility (not served): the permission rationale types the app implements.
package org.alfonz.utility;

import android.view.View;

public final class PermissionManager {
    public interface RationaleHandler {
        String getRationaleMessage(String permission);

        void showRationale(View rootView, String rationale, ConfirmAction confirmAction);
    }

    public interface ConfirmAction {
        void run();
    }
}
