/*
 * Checks the syntax of a condition expression in which terms of the form #{name} op value are
 * combined with &&, || and !(…) and grouped by parentheses. Nothing is evaluated; validate throws
 * a JFException whose message names the problem and the character offset where scanning stopped.
 * validate drives a small scanner: getToken reads the next operator or reports that a plain
 * character follows, and roolbackOffset steps back over a token that was only peeked at. All three
 * methods share the cursor field offset, and validate tracks open parentheses in
 * leftParenthesisNum. validate resets both fields at its start.
 */
package com.platform.LSFJobFlow.api;

import java.text.MessageFormat;

public class JFVariableExpression implements JFTokenTypes
{
    private String m_expr = "";
    /**
     * Scan position in the trimmed expression. getToken advances it, roolbackOffset moves it back,
     * and validate jumps it over variable names and values directly.
     */
    private int offset;
    /**
     * Count of "(" not yet closed. A ")" is rejected when this is zero, and validate fails at the
     * end if it is not zero.
     */
    private int leftParenthesisNum;
    /**
     * Localized prefix put in front of every validation message, with a newline so the specific
     * reason starts on its own line.
     */
    private static final String ERROR_HEADER = JFResource.getString("Invalid_variable_expression_") + "\n";

    /**
     * One row of the scanner's operator table. namelen is both the number of characters compared
     * by regionMatches and how far offset advances on a match.
     */
    class token
    {
        public String name;
        public int namelen;
        public int type;
        token(String n, int nl, int t)
        {
            name = n;
            namelen = nl;
            type = t;
        }
    }

    /**
     * getToken tries entries in this order and takes the first match, so every two-character
     * operator must come before its one-character prefix. Otherwise "!=" would scan as "!"
     * followed by "=". The entry with a null name is the sentinel that stops the lookup loop.
     */
    private token tokenArray[] =
        {
            new token("&&", 2, TOKEN_AND),
            new token("||", 2, TOKEN_OR),
            new token(">=", 2, TOKEN_GE),
            new token("<=", 2, TOKEN_LE),
            new token("!=", 2, TOKEN_NE),

            new token("!", 1, TOKEN_NOT),
            new token("(", 1, TOKEN_LEFT_PARENTHESIS),
            new token(")", 1, TOKEN_RIGHT_PARENTHESIS),
            new token("#", 1, TOKEN_SHARP),
            new token("{", 1, TOKEN_LEFT_BRACE),
            new token("}", 1, TOKEN_RIGHT_BRACE),
            new token(">", 1, TOKEN_GT),
            new token("<", 1, TOKEN_LT),
            new token("=", 1, TOKEN_EQ),
            new token(null, 0, -1)
        };

    /**
     * Only stores the text; nothing is checked until validate is called.
     */
    public JFVariableExpression(String _expr)
    {
        setExpression(_expr);
    }

    public String getExpression()
    {
        return m_expr;
    }

    public void setExpression(String _expr)
    {
        m_expr = _expr;
    }

    //#{a} >850.05 && (#{heap.script} = abcdef || !(#{aaaaaa} <10 || #{20} != 20))
    public void validate() throws JFException
    {
        // lastToken remembers the kind of the previous accepted element, with -1 meaning the start
        // of the expression. Each case below decides from it whether the current token may appear
        // here.
        int curToken, nextToken, lastToken = -1, qmarkOffset;
        String varName;
        // Both fields are reset so that one instance can be validated again after setExpression.
        offset = 0;
        leftParenthesisNum = 0;
        JFDebug.println(m_expr);
        // Leading and trailing blanks are trimmed, so an all-blank expression also fails the empty
        // check. Inner spaces are skipped by getToken.
        String expr = m_expr.trim();
        if ("".equals(expr))
        {
            throw new JFException(ERROR_HEADER + JFResource.getString("Variable_expression_empty"));
        }

        while (true)
        {
            // Returns -1 only when offset has reached the end of the string, which is the normal
            // way the loop ends.
            curToken = getToken(expr);
            if (curToken == -1)
            {
                break;
            }

            switch (curToken)
            {
                //the last token must be a variable expression or
                //a right parenthesis, and something must follow
                case TOKEN_AND:
                    JFDebug.println("TOKEN_AND");
                    if ((lastToken != VARIABLE_NAME)&&
                        (lastToken != TOKEN_RIGHT_PARENTHESIS))
                    {
                        // The offset is passed as a String so that MessageFormat inserts the
                        // digits as they are, without locale number grouping.
                        Object args[] = {String.valueOf(offset)};
                        String s = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf = new MessageFormat(s);
                        String msg = mf.format(args);
                        throw new JFException(ERROR_HEADER + msg);
                    }

                    // Peeks so that a trailing "&&" is reported here, rather than the loop simply
                    // ending at -1. For "#{a}=1 && #{b}=2" the peek reads "#" and moves offset one
                    // place, and the rollback restores it.
                    nextToken = getToken(expr);
                    if (nextToken == -1)
                    {
                        Object args[] = {String.valueOf(offset)};
                        String s = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf = new MessageFormat(s);
                        String msg = mf.format(args);
                        throw new JFException(ERROR_HEADER + msg);
                    }
                    // The peeked token is given back so that the next loop pass handles it with
                    // its own rules.
                    roolbackOffset(nextToken);

                    lastToken = TOKEN_AND;
                    break;

                //the last token must be a variable expression or
                //a right parenthesis, and something must follow
                case TOKEN_OR:
                    JFDebug.println("TOKEN_OR");
                    if ((lastToken != VARIABLE_NAME)&&
                        (lastToken != TOKEN_RIGHT_PARENTHESIS))
                    {
                        Object args[] = {String.valueOf(offset)};
                        String s = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf = new MessageFormat(s);
                        String msg = mf.format(args);
                        throw new JFException(ERROR_HEADER + msg);
                    }

                    nextToken = getToken(expr);
                    if (nextToken == -1)
                    {
                        Object args[] = {String.valueOf(offset)};
                        String s = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf = new MessageFormat(s);
                        String msg = mf.format(args);
                        throw new JFException(ERROR_HEADER + msg);
                    }
                    roolbackOffset(nextToken);

                    lastToken = TOKEN_OR;
                    break;

                // Braces and comparison operators are only legal inside a #{…} term, which the
                // TOKEN_SHARP case consumes whole. Meeting one here means it is out of place.
                case TOKEN_LEFT_BRACE:
                case TOKEN_RIGHT_BRACE:
                case TOKEN_GT:
                case TOKEN_GE:
                case TOKEN_LT:
                case TOKEN_LE:
                case TOKEN_EQ:
                case TOKEN_NE:
                    Object args[] = {String.valueOf(offset)};
                    String s = JFResource.getString("Variable_expression_syntax_error");
                    MessageFormat mf = new MessageFormat(s);
                    String msg = mf.format(args);
                    throw new JFException(ERROR_HEADER + msg);

                //the last token is TOKEN_AND, TOKEN_OR or the start,
                //next must be a left parenthesis
                case TOKEN_NOT:
                    JFDebug.println("TOKEN_NOT");
                    if ((lastToken != TOKEN_AND) &&
                        (lastToken != TOKEN_OR) &&
                        (lastToken != -1))
                    {
                        Object args1[] = {String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    // "!=" sits earlier in the table, so this case only sees a lone "!". The check
                    // forces the form !( … ).
                    nextToken = getToken(expr);
                    if (nextToken != TOKEN_LEFT_PARENTHESIS)
                    {
                        Object args1[] = {"(", String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_expect_character");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }
                    // Without this rollback the "(" would be swallowed, leftParenthesisNum would
                    // stay one short, and the matching ")" would be reported as unmatched.
                    roolbackOffset(nextToken);

                    lastToken = TOKEN_NOT;
                    break;

                //the last token is TOKEN_AND, TOKEN_OR, TOKEN_NOT,
                //a left parenthesis or the start
                case TOKEN_LEFT_PARENTHESIS:
                    JFDebug.println("TOKEN_LEFT_PARENTHESIS");
                    if ((lastToken != TOKEN_AND) &&
                        (lastToken != TOKEN_OR) &&
                        (lastToken != TOKEN_LEFT_PARENTHESIS) &&
                        (lastToken != -1) &&
                        (lastToken != TOKEN_NOT))
                    {
                        Object args1[] = {String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }
                    lastToken = TOKEN_LEFT_PARENTHESIS;
                    leftParenthesisNum ++;

                    break;

                //the last token is variable expression or right
                //parenthesis
                case TOKEN_RIGHT_PARENTHESIS:
                    JFDebug.println("TOKEN_RIGHT_PARENTHESIS");
                    if ((lastToken != VARIABLE_NAME) &&
                        (lastToken != TOKEN_RIGHT_PARENTHESIS))
                    {
                        Object args1[] = {String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    // This check prevents a ")" that has no earlier "(" from driving the count
                    // negative.
                    if (leftParenthesisNum <= 0)
                    {
                        throw new JFException(ERROR_HEADER + JFResource.getString("Variable_expression_unmatched_parenthesis"));
                    }

                    lastToken = TOKEN_RIGHT_PARENTHESIS;
                    leftParenthesisNum --;
                    break;

                //the last token is TOKEN_AND, TOKEN_OR, a left
                //parenthesis or the start, next is TOKEN_LEFT_BRACE
                case TOKEN_SHARP:
                    JFDebug.println("TOKEN_SHARP");
                    if ((lastToken != TOKEN_AND) &&
                        (lastToken != TOKEN_OR) &&
                        (lastToken != -1) &&
                        (lastToken !=TOKEN_LEFT_PARENTHESIS))
                    {
                        Object args1[] = {String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_syntax_error");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    if (getToken(expr) != TOKEN_LEFT_BRACE)
                    {
                        Object args1[] = {"{", String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_expect_character");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    // A VARIABLE_NAME result consumes nothing, so offset still points at the first
                    // character of the name. If the name starts with "}" or another operator
                    // character, getToken returns that operator and this check fails.
                    if (getToken(expr) != VARIABLE_NAME)
                    {
                        Object args1[] = {String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_variable_name");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    // Spaces before the name were skipped by getToken, but spaces before "}" stay
                    // in varName and are passed on to JFCommon.isValidVarName.
                    qmarkOffset = expr.indexOf("}", offset);
                    if (qmarkOffset == -1)
                    {
                        Object args1[] = {"}", String.valueOf(offset)};
                        String s1 = JFResource.getString("Variable_expression_expect_character");
                        MessageFormat mf1 = new MessageFormat(s1);
                        String msg1 = mf1.format(args1);
                        throw new JFException(ERROR_HEADER + msg1);
                    }

                    varName = expr.substring(offset, qmarkOffset);
                    // offset is moved past "}" by hand because the name was not read through
                    // getToken.
                    offset = qmarkOffset + 1;
                    if (JFCommon.isValidVarName(varName) == false)
                    {
                        throw new JFException(ERROR_HEADER +
                                              JFResource.getString("Variable_expression_invalid_variable_name"));
                    }

                    // Each term must be a full comparison; "#{B} (" stops at this switch with the
                    // expect-operator message.
                    nextToken = getToken(expr);
                    switch (nextToken)
                    {
                        case TOKEN_EQ:
                        case TOKEN_NE:
                        case TOKEN_GT:
                        case TOKEN_GE:
                        case TOKEN_LT:
                        case TOKEN_LE:
                            // Checks that a value follows the operator without consuming it.
                            // Neither a double quote nor a digit or letter appears in the token
                            // table.
                            if (getToken(expr) != VARIABLE_NAME)
                            {
                                Object args1[] = {String.valueOf(offset)};
                                String s1 = JFResource.getString("Variable_expression_expect_number_string");
                                MessageFormat mf1 = new MessageFormat(s1);
                                String msg1 = mf1.format(args1);
                                throw new JFException(ERROR_HEADER + msg1);
                            }

                            // Unquoted values run up to the next operator character or the end of
                            // the string. Quoted values run to the next double quote and may
                            // contain operator characters.
                            if (expr.regionMatches(offset, "\"", 0, 1) == false)
                            {
                                int tempOffset = offset;
                                int tempToken;
                                // Advances one character at a time while no operator starts at
                                // offset, and getToken skips any spaces between them. For "#{C}
                                // <9.99)" the loop passes 9, ., 9 and 9. At ")" getToken matches,
                                // the rollback returns offset to ")", and the loop stops. At the
                                // end of the string getToken returns -1, and the rollback leaves
                                // offset alone.
                                while (offset <= expr.length())
                                {
                                    tempToken = getToken(expr);
                                    if (tempToken != VARIABLE_NAME)
                                    {
                                        roolbackOffset(tempToken);
                                        break;
                                    }
                                    offset ++;
                                }
                                // Inner spaces stay part of the value, so "abc def" is one value.
                                // Trimming removes blanks that were skipped before the next
                                // operator.
                                String tempStr = expr.substring(tempOffset, offset).trim();
                                boolean isNumber = true;
                                try
                                {
                                    // Float.valueOf is used only as a numeric test; its result is
                                    // discarded. "850.05" and "10" pass, and "abcdef" does not.
                                    Float.valueOf(tempStr);
                                }
                                catch (NumberFormatException ex)
                                {
                                    isNumber = false;
                                }
                                // Text values may only be tested for equality or inequality. For
                                // example "#{a} > abc" fails here, while "#{a} = abc" is accepted.
                                if ((isNumber == false
                                     && (nextToken != TOKEN_EQ
                                         && nextToken != TOKEN_NE)))
                                {
                                    Object args1[] = {String.valueOf(offset)};
                                    String s1 = JFResource.getString("Variable_expression_error_compare_string");
                                    MessageFormat mf1 = new MessageFormat(s1);
                                    String msg1 = mf1.format(args1);
                                    throw new JFException(ERROR_HEADER + msg1);
                                }
                            }
                            else
                            {
                                // Steps over the opening quote so that indexOf finds the closing
                                // quote rather than the opening one. offset then lands just past
                                // the closing quote.
                                offset ++;
                                qmarkOffset = expr.indexOf("\"", offset);
                                if (qmarkOffset == -1)
                                {
                                    Object args1[] = {"\"", String.valueOf(offset)};
                                    String s1 = JFResource.getString("Variable_expression_expect_character");
                                    MessageFormat mf1 = new MessageFormat(s1);
                                    String msg1 = mf1.format(args1);
                                    throw new JFException(ERROR_HEADER + msg1);
                                }
                                offset = qmarkOffset + 1;

                                // A quoted value is always treated as text, whatever it contains,
                                // so only = and != are allowed before it.
                                if (nextToken != TOKEN_EQ
                                    && nextToken != TOKEN_NE)
                                {
                                    throw new JFException(ERROR_HEADER +
                                                          JFResource.getString("Variable_expression_error_compare_string"));
                                }
                            }

                            // A whole comparison counts as one operand, so && , || and ) may
                            // follow it, but another # may not.
                            lastToken = VARIABLE_NAME;
                            break;
                        default:
                            Object args1[] = {String.valueOf(offset)};
                            String s1 = JFResource.getString("Variable_expression_expect_operator");
                            MessageFormat mf1 = new MessageFormat(s1);
                            String msg1 = mf1.format(args1);
                            throw new JFException(ERROR_HEADER + msg1);
                    }
                    break;

                // A plain character outside a #{…} term lands here, because getToken reports
                // VARIABLE_NAME and the outer switch has no case for it. For example "abc &&
                // #{a}=1" fails at offset 0.
                default:
                    Object args2[] = {String.valueOf(offset)};
                    String s2 = JFResource.getString("Variable_expression_unexpected_token");
                    MessageFormat mf2 = new MessageFormat(s2);
                    String msg2 = mf2.format(args2);
                    throw new JFException(ERROR_HEADER + msg2);
            }
        }

        // Catches a "(" that is still open at the end, such as "(#{a}=1".
        if (leftParenthesisNum != 0)
        {
            throw new JFException(ERROR_HEADER + JFResource.getString("Variable_expression_unmatched_parenthesis"));
        }
    }

    /**
     * Returns the kind of token at offset and advances past it. When a character that starts no
     * operator is found, it returns VARIABLE_NAME without moving, so the caller decides how much
     * to consume. It returns -1 at the end of the string.
     */
    private int getToken(String _expr)
    {
        // regionMatches returns false once offset reaches the end, so this loop and the table
        // lookup stop there without an index error.
        while (_expr.regionMatches(offset, " ", 0 , 1))
        {
            offset ++;
        }

        for (int i = 0; tokenArray[i].name != null; i ++)
        {
            if (_expr.regionMatches(offset, tokenArray[i].name, 0, tokenArray[i].namelen))
            {
                offset += tokenArray[i].namelen;
                return tokenArray[i].type;
            }
        }

        // Reached when no operator matched. If characters remain, it signals a name or value
        // start; otherwise the input is used up.
        if (offset < _expr.length())
        {
            return VARIABLE_NAME;
        }

        return -1;
    }

    /**
     * Undoes one getToken call by moving back the token's own length: two for the two-character
     * operators, one for the others. VARIABLE_NAME and -1 consumed nothing, so they leave offset
     * unchanged. Spaces skipped before the token stay consumed, which does no harm because
     * getToken skips them again.
     */
    private void roolbackOffset(int tokenType)
    {
        if ((tokenType != VARIABLE_NAME) && (tokenType != -1))
        {
            if ((tokenType == TOKEN_AND) || (tokenType == TOKEN_OR) ||
                (tokenType == TOKEN_GE) || (tokenType == TOKEN_LE) ||
                (tokenType == TOKEN_NE))
            {
                // These five types are exactly the two-character entries in tokenArray. A new
                // two-character operator must be added here too, or a rollback would leave offset
                // one character too far.
                offset = offset - 2;
            }
            else
            {
                offset --;
            }
        }
    }

    /**
     * Runs validate on four sample expressions and prints the message of any JFException. The
     * first three follow the grammar above; the fourth has a "(" where an operator is expected.
     */
    static void main(String args[])
    {
        JFDebug.println("test JFVariableExpressionValidator");
        JFVariableExpression expr;
        try
        {
            expr = new JFVariableExpression("!(#{A}=abcdefg && (#{B} > 10 || #{C} <9.99))");
            expr.validate();
        }
        catch (JFException ex)
        {
            JFDebug.println(ex.getMessage());
        }
        try
        {
            expr = new JFVariableExpression("!(#{A}=abcdefg && !(#{B} > 10 || #{C} <9.99))");
            expr.validate();
        }
        catch (JFException ex)
        {
            JFDebug.println(ex.getMessage());
        }
        try
        {
            expr = new JFVariableExpression("!(#{A}=abcdefg && #{B} > 10 || #{C} <9.99)");
            expr.validate();
        }
        catch (JFException ex)
        {
            JFDebug.println(ex.getMessage());
        }
        try
        {
            // Fails at the "(" after #{B}, in the comparison switch of the TOKEN_SHARP case.
            expr = new JFVariableExpression("#{A}=abcdefg && #{B} ( > 10 || #{C} <9.99)");
            expr.validate();
        }
        catch (JFException ex)
        {
            JFDebug.println(ex.getMessage());
        }
    }
}
