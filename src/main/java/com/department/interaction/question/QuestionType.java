package com.department.interaction.question;

/**
 * The question types of an interaction (the form's "questionType") and their sub types ("questionSubType"),
 * with the formats the date and time answers are sent in.
 */
public final class QuestionType {

    // Question types
    public static final int INFO = 1;
    public static final int SINGLE_LINE_TEXT = 2;
    public static final int MULTI_LINE_TEXT = 3;
    public static final int YES_NO = 4;
    public static final int DROPDOWN = 5;
    public static final int DATE_TIME_QUESTION = 6;
    public static final int PICK_USER = 7;
    public static final int PICK_LOCATION = 8;
    public static final int PICK_DEPARTMENT = 9;
    public static final int SLIDER = 10;
    public static final int SIGNATURE = 11;
    public static final int UPLOAD = 12;
    public static final int EXTENDED = 13;

    /** The pick questions in the order the pick screen handles them. */
    public static final int FIRST_PICK = PICK_USER;
    public static final int SECOND_PICK = PICK_DEPARTMENT;
    public static final int THIRD_PICK = PICK_LOCATION;

    // Sub types of the text questions
    public static final int EMAIL = 1;
    public static final int PHONE = 2;
    public static final int LETTERS_ONLY = 3;

    // Sub types of the date and time questions
    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    // Sub types of the upload questions
    public static final int PHOTO = 1;
    public static final int IMAGE = PHOTO;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int DOCUMENT = 4;
    public static final int FILE = DOCUMENT;

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private QuestionType() {
    }
}
