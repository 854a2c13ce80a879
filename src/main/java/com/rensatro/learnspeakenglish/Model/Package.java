package com.rensatro.learnspeakenglish.Model;

/**
 * One row of tblPackage: a pack of lessons inside a package group.
 */
public class Package {
    /**
     * Fields are set only in the constructor and no setter exists, so a Package never changes once
     * built.
     */
    private int PackId;
    private String PackName;
    private int PackGroupId;

    public Package(int packId, String packName, int packGroupId) {
        PackId = packId;
        PackName = packName;
        PackGroupId = packGroupId;
    }

    public int getPackId() {
        return PackId;
    }

    public String getPackName() {
        return PackName;
    }

    public int getPackGroupId() {
        return PackGroupId;
    }
}
