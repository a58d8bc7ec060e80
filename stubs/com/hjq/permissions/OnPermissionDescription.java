// Stand-in for XXPermissions' permission description hook (com.hjq.permissions, not served here): the
// stand-in shows no system dialog, so it has nothing to describe.
package com.hjq.permissions;

public interface OnPermissionDescription {
}
