// Stand-in for alfonz-utility (not served): the permission rationale types the app implements.
package org.alfonz.utility;

import android.view.View;

public final class PermissionManager {
    public interface RationaleHandler {
        /** getRationaleMessage (obfuscated name), which the app implements. */
        String a(String permission);

        /** showRationale (obfuscated name), which the app implements. */
        void b(View rootView, String rationale, ConfirmAction confirmAction);
    }

    public interface ConfirmAction {
        void run();
    }
}
