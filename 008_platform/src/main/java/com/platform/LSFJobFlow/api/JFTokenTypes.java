package com.platform.LSFJobFlow.api;

/**
 * Token types of the variable expression scanner (JFVariableExpression). The values are distinct
 * and never -1, which the scanner uses for "no token".
 */
interface JFTokenTypes
{
    int TOKEN_AND               = 1;   // &&
    int TOKEN_OR                = 2;   // ||
    int TOKEN_GE                = 3;   // >=
    int TOKEN_LE                = 4;   // <=
    int TOKEN_NE                = 5;   // !=
    int TOKEN_NOT               = 6;   // !
    int TOKEN_LEFT_PARENTHESIS  = 7;   // (
    int TOKEN_RIGHT_PARENTHESIS = 8;   // )
    int TOKEN_SHARP             = 9;   // #
    int TOKEN_LEFT_BRACE        = 10;  // {
    int TOKEN_RIGHT_BRACE       = 11;  // }
    int TOKEN_GT                = 12;  // >
    int TOKEN_LT                = 13;  // <
    int TOKEN_EQ                = 14;  // =
    int VARIABLE_NAME           = 15;  // a variable reference or a literal
}
