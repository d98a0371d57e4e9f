// Stand-in for vivo's union SDK (not served): role report data.
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String zoneId;
    private final String zoneName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        return "VivoRoleInfo{" + roleId + ", " + roleLevel + ", " + roleName + ", " + zoneId + ", " + zoneName + "}";
    }
}
