package com.platform.LSFJobFlow.ui;

/**
 * JFCommandManager is used as manager of Undo/Redo stuff.
 * It's not thread safe
 */
class JFCommandManager
{
    //List of Command Stacks
    //Undo List
    CommandStack m_undoList = null;
    //Redo List
    CommandStack m_redoList = null;

    /**
     * This is the capacity of both the undo and redo stacks. Past 8 commands, the oldest ones are
     * lost.
     */
    public static final int MAX_CMD_NUM = 8;

    /**
     * Internal used structure to maintain command stack.
     * When full, pushing overwrites the oldest command.
     */
    public class CommandStack
    {
        //List to hold command
        JFCommand[] m_cmdList = null;
        //Capacity of the stack
        int m_stackSize = -1;
        //Index of the top element
        int m_top = -1;
        //Number of elements in the stack
        int m_size = 0;

        /**
         * Constructor.
         * @param stackSize The size of stack.
         */
        public CommandStack(int stackSize)
        {
            // A size of zero passes this check.
            if (stackSize < 0)
            {
                throw new IllegalArgumentException(
                    "Parameter <stackSize> should not be negative");
            }
            m_stackSize = stackSize;
            m_cmdList = new JFCommand[m_stackSize];

            m_top = -1;
            m_size = 0;
        }
        /**
         * Push the given command into the stack, and point to newly-added
         * element.
         * @param cmd The command to be pushed.
         */
        public void push(JFCommand cmd)
        {
            if (cmd == null) {
                return;
            }
            // This is a circular buffer. With size 8, m_top goes from 7 back to 0 on the ninth
            // push, which overwrites the oldest command, and m_size stays at 8.
            m_top = (m_top + 1) % m_stackSize;
            m_cmdList[m_top] = cmd;

            if (m_size < m_stackSize)
            {
                ++m_size;
            }
        }

        /**
         * Pop element and point to next element.
         * @return null if the stack is empty; otherwise, the previous top
         *         element.
         */
        public JFCommand pop()
        {
            if (m_size <= 0)
            {
                return null;
            }

            JFCommand ret = m_cmdList[m_top];
            // Adding m_stackSize before the modulo keeps the index non-negative: a top of 0
            // becomes (0 - 1 + 8) % 8 = 7.
            m_top = (m_top - 1 + m_stackSize) % m_stackSize;
            --m_size;

            return ret;
        }

        /**
         * Get the top element without removing it on the command list.
         * @return The current top element, or null if the stack is empty
         */
        public JFCommand peek()
        {
            if (m_size <= 0)
            {
                return null;
            }
            return m_cmdList[m_top];
        }

        /**
         * Remove all elements from the stack
         */
        public void empty()
        {
            // Slots are not cleared. Setting m_top to -1 makes the next push write slot 0.
            m_top = -1;
            m_size = 0;
        }

        /**
         * Check if the stack is empty or not.
         * @return true if the stack is empty; false otherwise.
         */
        public boolean isEmpty()
        {
            return (m_size <= 0);
        }
    } //end of internal class CommandStack

    /**
     * Default constructor.
     */
    public JFCommandManager()
    {
        m_undoList = new CommandStack(MAX_CMD_NUM);
        m_redoList = new CommandStack(MAX_CMD_NUM);
    }

    /**
     * Execute the given command. This will lead to clear the redo
     * list.
     * @param cmd The command to be executed (not undone).
     */
    public void execute(JFCommand cmd)
    {
        if (cmd == null) {
            return;
        }
        // doIt runs before the push, so a command whose doIt throws is not recorded and the redo
        // list is kept.
        cmd.doIt();
        m_undoList.push(cmd);
        // A new action invalidates any redo history.
        m_redoList.empty();
    }

    /**
     * Add the given command into the undo list without executing it.
     * This will lead to clear the redo list simultaneously.
     *
     * @param cmd
     *            The command to be put into the undo list.
     */
    public void postExecute(JFCommand cmd) {
        if (cmd == null) {
            return;
        }

        m_undoList.push(cmd);
        m_redoList.empty();
    }

    /**
     * Undo the command and put this command into the redo list.
     */
    public void undo()
    {
        JFCommand cmd = m_undoList.pop();
        if (cmd == null)
        {
            return;
        }

        // If undoIt throws, the command has already left the undo stack and is not put on the redo
        // stack.
        cmd.undoIt();
        m_redoList.push(cmd);
    }

    /**
     * Redo the command and put this command into the undo list.
     */
    public void redo()
    {
        JFCommand cmd = m_redoList.pop();
        if (cmd == null)
        {
            return;
        }

        cmd.doIt();
        m_undoList.push(cmd);
    }

    /**
     * Reset the command manger into its initial empty state.
     */
    public void reset()
    {
        m_undoList.empty();
        m_redoList.empty();
    }

    /**
     * Check if undo on the command stack is available or not.
     * @return true if available; false otherwise.
     */
    public boolean isUndoable()
    {
        return (! m_undoList.isEmpty());
    }

    /**
     * Check if redo on the command stack is available or not.
     * @return true if available; false otherwise.
     */
    public boolean isRedoable()
    {
        return (! m_redoList.isEmpty());
    }
}
