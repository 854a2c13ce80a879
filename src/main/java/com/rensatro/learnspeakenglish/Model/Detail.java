/*
 * Holds one content record as plain mutable state: its id, pack and pack group ids, title, body
 * content, heading and an int favourite timestamp. The constructor sets all seven fields, and each
 * setter replaces one with no null or range checks.
 */
package com.rensatro.learnspeakenglish.Model;

public class Detail {
    private int Id ;
    private   int PackId;
    private   int PackGroupId;

    /**
     * Arguments are positional, and title, content and contentHead are all Strings, so swapping
     * two of them still compiles but stores text in the wrong fields.
     */
    public Detail(int id, int packId, int packGroupId, String title, String content, int favTimeStamp, String contentHead) {
        Id = id;
        PackId = packId;
        PackGroupId = packGroupId;
        Title = title;
        Content = content;
        FavTimeStamp = favTimeStamp;
        ContentHead = contentHead;
    }

    public int getPackGroupId() {
        return PackGroupId;
    }

    public void setPackGroupId(int packGroupId) {
        PackGroupId = packGroupId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getPackId() {
        return PackId;
    }

    public void setPackId(int packId) {
        PackId = packId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getFavTimeStamp() {
        return FavTimeStamp;
    }

    public void setFavTimeStamp(int favTimeStamp) {
        FavTimeStamp = favTimeStamp;
    }

    public String getContentHead() {
        return ContentHead;
    }

    public void setContentHead(String contentHead) {
        ContentHead = contentHead;
    }

    /**
     * These fields are declared after the accessors, which Java allows, and the constructor still
     * assigns every one of them.
     */
    private String Title;
    private String Content;
    private int FavTimeStamp;
    private String ContentHead;

}
