package com.rensatro.learnspeakenglish.Model;

/**
 * One row of the start screen: a group of tblPackageGroup, or one of the fixed entries P, F, S.
 */
public class PackageGroup {
    /**
     * A String, not an int, so the fixed entries P, F and S fit beside the numeric group ids.
     */
    private String PackageGroupId;
    private String PackageGroupName;

    public PackageGroup(String packageGroupId, String packageGroupName) {
        PackageGroupId = packageGroupId;
        PackageGroupName = packageGroupName;
    }

    public String getPackageGroupId() {
        return PackageGroupId;
    }

    public String getPackageGroupName() {
        return PackageGroupName;
    }
}
