/*
 * Gathers the fixed texts as public static final fields of a final class that cannot be
 * instantiated, so callers read them directly as, for example, JFMessage.SAVE. The array fields
 * are looked up by position, so their order is part of their meaning: inserting or reordering an
 * entry changes what every later index yields. The String fields fall into groups: calendar screen
 * labels, calendar editor menu items, status-line hints, status bar pieces, and confirmation and
 * error messages. Each String field is a compile-time constant, so Java copies its value into
 * every class that uses it, and those classes see a changed value only after they are recompiled.
 */
package com.platform.LSFJobFlow.ui;

/**
 * Fixed texts of the calendar screens and of the status bars of the three programs.
 *
 * <p>DAY_OF_WEEK, MONTHABBV and KEYWORDS are not display texts: their entries are written
 * verbatim into calendar expressions and read back by JFRecurrenceParser, so they must stay
 * equal to the weekday, month-name and keyword tokens of the recurrence grammar. They are
 * therefore constants, never localized.
 */
public final class JFMessage {

    /**
     * Private and empty, because the class holds only constants and no instance is ever needed.
     */
    private JFMessage() {
    }

    /** Index 0 is Sunday (JFRecurrenceCalendar SUNDAY=0 .. SATURDAY=6); grammar weekday tokens. */
    public static final String[] DAY_OF_WEEK =
        {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    /** Index = java.util.Calendar.MONTH; grammar month-name tokens. */
    public static final String[] MONTHABBV =
        {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /** Index RANGE=0, MONTH=1, WEEK=2, DAY=3 (JFRecurrenceCalendar); grammar keywords. */
    public static final String[] KEYWORDS = {"RANGE", "month", "week", "day"};

    /** Index = java.util.Calendar.MONTH; month titles only. */
    public static final String[] MONTH = {"January", "February", "March", "April", "May",
        "June", "July", "August", "September", "October", "November", "December"};

    /** Index i stands for {"1","2","3","4","-3","-2","-1"} in an expression; display only. */
    public static final String[] ORDER = {"First", "Second", "Third", "Fourth",
        "Third from last", "Second from last", "Last"};

    // calendar screens
    public static final String ADD = "Add";
    /**
     * REMOVE and SAVE repeat texts used elsewhere in this class; each field is separate, so
     * changing one leaves the others as they are.
     */
    public static final String REMOVE = "Remove";
    public static final String SAVE = "Save";
    public static final String CANCEL = "Cancel";
    /**
     * The angle brackets are literal characters of the button text, not markup.
     */
    public static final String BACKWARD = "<< Back";
    public static final String FORWARD = "Forward >>";
    public static final String DAILY = "Daily";
    public static final String WEEKLY = "Weekly";
    public static final String MONTHLY = "Monthly";
    public static final String YEARLY = "Yearly";
    /**
     * EVERY, DAYON, WEEKON and MONTHON are fragments rather than whole labels: their values read
     * as one phrase around a number, as in "Every" 2 "week(s) on:".
     */
    public static final String EVERY = "Every";
    public static final String DAYON = "day(s)";
    public static final String WEEKON = "week(s) on:";
    public static final String MONTHON = "month(s) on:";
    public static final String YEARON = "Every year on";
    public static final String FOLLOWINGDAYS = "The following days";
    /**
     * THE and OFTHE are likewise fragments, not complete labels.
     */
    public static final String THE = "The";
    public static final String OFTHE = "of the";
    public static final String UNTIL = "Until";
    public static final String EFFECTIVE = "Effective from";
    public static final String THIS_HAPPEN = "This happens";
    public static final String INSTRUCTION =
        "Double-click calendars and operators to build the merged calendar";
    /**
     * These labels end in ':' with no trailing space, unlike LABEL_OWNER below.
     */
    public static final String LABEL_COMBINE = "Combined calendar expression:";
    public static final String LABEL_DESCRIPTION = "Description:";
    public static final String LABEL_EXISTING = "Existing calendars:";
    public static final String LABEL_NAME = "Name:";
    public static final String LABEL_OPERATORS = "Operators:";
    /** Put before the owner's name, and used alone as a column header. */
    public static final String LABEL_OWNER = "Owner: ";
    public static final String CALENDARS = "Calendars";
    /**
     * Same text as CALENDARS but a distinct field, so the two can be changed independently.
     */
    public static final String TREESTR = "Calendars";
    /** Appended to a calendar's window title; its one ':' is where the editor splits the title. */
    public static final String VIEWOCCURRENCE = ": Occurrences";

    // calendar editor menus
    public static final String CALENDAR_MENU_CALENDAR = "Calendar";
    public static final String CALENDAR_MENU_NEWCALENDAR = "New Calendar";
    public static final String CALENDAR_MENU_DATES = "Dates...";
    public static final String CALENDAR_MENU_RECURRENCE = "Recurrence...";
    public static final String CALENDAR_MENU_MERGE = "Merge...";
    public static final String CALENDAR_MENU_OPEN = "Open";
    /**
     * Same text as SAVE, kept as a separate menu constant.
     */
    public static final String CALENDAR_MENU_SAVE = "Save";
    public static final String CALENDAR_MENU_SAVEAS = "Save As...";
    /**
     * The only menu item naming a system calendar; the other save items are plain Save and Save
     * As.
     */
    public static final String CALENDAR_MENU_SAVEAS_SYS = "Save As System Calendar...";
    public static final String CALENDAR_MENU_DELETE = "Delete";
    public static final String CALENDAR_MENU_CLOSE = "Close";
    public static final String CALENDAR_MENU_EXIT = "Exit";
    public static final String CALENDAR_MENU_VIEW = "View";
    public static final String CALENDAR_MENU_OCCURRENCE = "Occurrences...";
    public static final String CALENDAR_MENU_REFRESH = "Refresh";
    public static final String CALENDAR_MENU_DOCUMENT = "Window";
    public static final String CALENDAR_MENU_HELP = "Help";
    public static final String CALENDAR_MENU_CONTENT = "Contents";
    public static final String CALENDAR_MENU_ABOUT = "About...";
    public static final String MENU_CHANGESERVER = "Change Server...";

    // calendar editor status line
    public static final String STATUS_READY = "Ready";
    public static final String STATUS_CALENDAR = "Create, open, save or delete calendars";
    public static final String STATUS_OCCURRENCE = "View calendar occurrences";
    public static final String STATUS_DOCUMENT = "Switch between open calendars";
    /**
     * Same text as CALENDAR_MENU_HELP; the status-line copy is a separate field.
     */
    public static final String STATUS_HELP = "Help";
    public static final String STATUS_EXIT = "Exit the calendar editor";
    public static final String STATUS_DATES = "Create a calendar from specific dates";
    public static final String STATUS_RECURRENCE = "Create a recurring calendar";
    public static final String STATUS_MERGE = "Create a calendar by merging calendars";
    public static final String STATUS_OPEN = "Open the selected calendar";
    public static final String STATUS_DELETE = "Delete the selected calendar";
    public static final String STATUS_SAVE = "Save the calendar";
    public static final String STATUS_SAVEAS = "Save the calendar under a new name";
    public static final String STATUS_SEARCH = "Show help contents";
    public static final String STATUS_VIEW = "View occurrences";
    public static final String STATUS_REFRESH = "Refresh the calendar list";
    public static final String STATUS_ABOUT = "Show product information";

    // status bars of the three programs; host:port and the user name follow the prefixes
    public static final String STATUSBAR_SERVER_NAME = "Server: ";
    /**
     * Ends in a space like STATUSBAR_SERVER_NAME, so the user name appended to it is kept apart
     * from the label.
     */
    public static final String STATUSBAR_USER_NAME = "User: ";
    /**
     * The connection states are whole parenthesized words that carry no leading space of their
     * own.
     */
    public static final String STATUSBAR_SERVER_ON = "(connected)";
    public static final String STATUSBAR_SERVER_OFF = "(disconnected)";
    public static final String STATUSBAR_CHANGESERVER = "Connect to another server";

    // messages
    public static final String MSG_REMOVECALENDARCONFIRM = "Remove the selected calendar?";
    /**
     * Split across two source lines but a single literal, so the value is one sentence.
     */
    public static final String ERRORMSG_CALINUSE =
        "The calendar is in use by a flow and cannot be overwritten.";
    public static final String ERRORMSG_CANNOTVIEW =
        "The calendar cannot be opened: its expression is not valid.";
    public static final String ERRORMSG_EMPTY = "The calendar expression is empty.";
    public static final String ERRORMSG_EXPIRE = "Dates before today cannot be selected.";
    public static final String ERRORMSG_INUSE = "The calendar is in use and cannot be deleted.";
    public static final String ERRORMSG_INVALIDNAME = "Invalid calendar name.";
    /**
     * One message holding two sentences: what went wrong, then what to do.
     */
    public static final String ERRORMSG_NOMOREOPEN =
        "Too many calendars are open. Close one and try again.";
    public static final String ERRORMSG_NONAME = "Please enter a calendar name.";
    public static final String ERRORMSG_NOSUCHNAME =
        "The specified calendar or user does not exist.";
    public static final String ERRORMSG_NOTRECOGNIZE = "The calendar expression is not recognized";
    public static final String ERRORMSG_OVERWRITE =
        "A calendar with this name already exists. Overwrite it?";
    public static final String ERRORMSG_PERMISSIONDENIED = "Permission denied";
    /**
     * Reports a reference to calendars that are not defined, which is distinct from
     * ERRORMSG_NOSUCHNAME for a missing calendar or user.
     */
    public static final String ERRORMSG_REDEFINE =
        "The calendar refers to calendars that are not defined.";
    /**
     * Worded as a yes-or-no question despite the ERRORMSG_ prefix, like MSG_REMOVECALENDARCONFIRM
     * and ERRORMSG_OVERWRITE.
     */
    public static final String ERRORMSG_SAVE =
        "Calendars have been modified. Save the changes before exiting?";
}
