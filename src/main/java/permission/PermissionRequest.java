/*
 * An immutable pair of a permission type and a state, using PackageManager's codes. of makes an
 * unchecked request, which reads as denied. checked maps a known result onto the granted or denied
 * code. The constructor is package-private, so code outside the package must use these factories.
 */
package permission;

import android.content.pm.PackageManager;

/** A permission type (PermissionHelper.TYPE_*) and, once checked, its state: 0 granted, -1 not. */
public class PermissionRequest {

    private final int type;
    private final int state;

    PermissionRequest(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public static PermissionRequest of(int type) {
        return new PermissionRequest(type, PackageManager.PERMISSION_DENIED);
    }

    public static PermissionRequest checked(int type, boolean granted) {
        return new PermissionRequest(type, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
