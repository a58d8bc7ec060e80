/*
 * Permission host that creates one fragment channel bound to itself at construction and returns
 * that instance on every call.
 */
package permission;

import channel.PermissionChannel;
import channel.PermissionChannelFragmentImpl;

public final class PermissionFragmentHost extends PermissionHostBase {
    public final PermissionChannel permissionChannel = new PermissionChannelFragmentImpl(this);

    @Override
    public PermissionChannel getPermissionChannelImpl() {
        return permissionChannel;
    }
}
