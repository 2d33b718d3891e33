/*
 * Exposes the reply's message and its list of notes through getters only; nothing in this class
 * sets either field.
 */
package com.raldavex.sutiap.activities;

import java.util.List;

/**
 * Reply of the notes calls: a message and, when notes are read, the invoice's notes.
 */
public class ResponseOfNotes {

    String message;
    List<NotesInfo> notesInfo;

    public String getMessage() {
        return message;
    }

    public List<NotesInfo> getNotesInfo() {
        return notesInfo;
    }
}
