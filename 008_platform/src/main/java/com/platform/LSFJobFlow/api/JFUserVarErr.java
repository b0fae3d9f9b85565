package com.platform.LSFJobFlow.api;

/**
 * The kinds of error found when user variables are checked
 * (see JFUserVarCheckReslt.getErrType()).
 */
public class JFUserVarErr {

    /** The file of user variables does not exist. */
    public static final int FILE_NOTEXIST = 1;

    /** The file of user variables cannot be read. */
    public static final int NO_PERMISSION = 2;

    /** A line of the file is not a valid list of user variables. */
    public static final int LINE_FILE_ERR = 3;

    /** The file holds no user variables. */
    public static final int FILE_EMPTY    = 4;

    /** The named file is not a plain file, e.g. a directory. */
    public static final int NOT_FILE_ERR  = 5;

    /** The list of user variables holds an invalid entry. */
    public static final int NAME_VAR_ERR  = 6;
}
