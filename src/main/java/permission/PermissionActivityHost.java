/*
 * Permission host that creates one channel bound to itself at construction and returns that same
 * instance on every call.
 */
package permission;

import channel.PermissionChannel;
import channel.PermissionChannelImpl;

public final class PermissionActivityHost extends PermissionHostBase {
    public final PermissionChannel permissionChannel = new PermissionChannelImpl(this);
    @Override
    public PermissionChannel getPermissionChannelImpl() {
        return permissionChannel;
    }
}
