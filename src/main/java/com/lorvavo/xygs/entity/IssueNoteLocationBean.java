package com.lorvavo.xygs.entity;

/**
 * One place in the location search of a new note.
 */
public class IssueNoteLocationBean {
}
