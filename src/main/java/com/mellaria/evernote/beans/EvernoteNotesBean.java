package com.mellaria.evernote.beans;

import com.evernote.edam.type.Resource;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One note of a notebook as the picker lists it: its title and its attached resources (files).
 */
public class EvernoteNotesBean implements Serializable {

    private String mNoteTitle;
    private ArrayList<Resource> mResource;

    public String getNoteTitle() {
        return mNoteTitle;
    }

    public void setNoteTitle(String noteTitle) {
        mNoteTitle = noteTitle;
    }

    public ArrayList<Resource> getResource() {
        return mResource;
    }

    public void setResource(ArrayList<Resource> resource) {
        mResource = resource;
    }
}
