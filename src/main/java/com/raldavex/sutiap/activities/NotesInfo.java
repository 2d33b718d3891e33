/*
 * Carries one note's author name, note type, creation time and text as strings; the class offers
 * only getters, with no setters or constructor of its own.
 */
package com.raldavex.sutiap.activities;

/**
 * One note on an invoice, as the notes service sends it.
 */
public class NotesInfo {

    String userName;
    String notesType;
    String createdTimestamp;
    String notes;

    public String getUserName() {
        return userName;
    }

    public String getNotesType() {
        return notesType;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getNotes() {
        return notes;
    }
}
