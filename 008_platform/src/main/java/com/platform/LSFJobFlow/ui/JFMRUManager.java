/*
 * Keeps a most-recently-used list of up to four names and mirrors it as numbered items in a menu,
 * starting at a fixed position. A circular array holds the names: the top index marks the newest
 * and a count tracks filled slots. addEntry keeps the array and the menu items in the same order,
 * newest first. loadEntries replays a comma-separated string through addEntry, and
 * serializeEntries writes the names oldest first, so reloading its output restores the same order.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class JFMRUManager
{
    private static final int MAX_REC_NUM = 4;
    private static final int MAX_MRU_LEN = 40;

    private JMenu m_fileMenu = null;
    private int m_insertPos = 0;
    private ActionListener m_menuListener = null;
    private String [] m_items = null;
    /**
     * Slot of the newest name. It is -1 until the first entry and advances modulo MAX_REC_NUM, so
     * once all four slots are used the oldest slot is overwritten.
     */
    private int m_curTop = -1;
    private int m_curNum = 0;

    public JFMRUManager(JMenu fileMenu, int insertPos, ActionListener listener)
    {
        if (fileMenu == null)
            throw new NullPointerException(
                JFResourceBundle.getString("parameter_fileMenu_is_null!"));

        m_fileMenu = fileMenu;
        m_insertPos = insertPos;
        m_menuListener = listener;
        m_items = new String[MAX_REC_NUM];
        m_curTop = -1;
        m_curNum = 0;
        return;
    }

    public void addEntry(String name)
    {
        int i, j, k;
        int pos;
        JMenuItem menuItem;

        if (name == null || name.length() <= 0)
            return;

        pos = indexOf(name);
        if (pos != -1)
        {
            // If the name is already in the MRU list and is in the top, do nothing.
            if (pos == m_curTop)
                return;
            // Shift each name after pos one slot back toward the top, so the repeated name can
            // take the top slot while the others keep their relative order.
            i = pos;
            while(i != m_curTop)
            {
                m_items[i] = m_items[(i+1) % MAX_REC_NUM];
                i = (i+1) % MAX_REC_NUM;
            }
            m_items[m_curTop] = name;

            i = pos;
            // k counts the slots from pos up to the top, inclusive. For example, top 2 and pos 0
            // give (6-0)%4+1 = 3: the two menu items above the name are renumbered 2 and 3, and
            // the third item moves to the first place.
            j = m_curTop + MAX_REC_NUM;
            k = (j - i) % MAX_REC_NUM + 1;
            for (i = 0; i < k - 1; i++)
            {
                menuItem = m_fileMenu.getItem(m_insertPos + i);
                // Change the order of the name in the File menu.
                if ((menuItem != null) && (menuItem.getText() != null))
                {
                    String oldName = menuItem.getText();
                    String newOrder = String.valueOf(i+2);
                    // Labels start with a single digit, so only the first character is replaced.
                    menuItem.setText(newOrder + oldName.substring(1));
                    menuItem.setMnemonic(newOrder.charAt(0));
                }
            }

            // Move the name to the top on the File menu.
            menuItem = m_fileMenu.getItem(m_insertPos + (k-1));
            if (menuItem != null)
            {
                String oldName = menuItem.getText();
                menuItem.setText("1" + oldName.substring(1));
                menuItem.setMnemonic('1');
                m_fileMenu.remove(menuItem);
                // Add the menu item to the begin position
                m_fileMenu.insert(menuItem,m_insertPos);
            }

            return;
        }

        if (m_curNum < MAX_REC_NUM)
        {
            m_curNum++;
        }
        else
        {
            // When the list is full, the bottom menu item, which is the oldest, is dropped before
            // the new name overwrites the oldest slot.
            m_fileMenu.remove(m_insertPos+MAX_REC_NUM-1);
        }

        m_curTop = (++m_curTop) % MAX_REC_NUM;
        m_items[m_curTop] = name;
        // The label shows the shortened name, while the action command carries the full name for
        // the listener.
        menuItem = new JMenuItem("1 " + createMRUname(name));
        menuItem.setActionCommand(name);
        menuItem.setMnemonic('1');
        menuItem.addActionListener(m_menuListener);
        m_fileMenu.add(menuItem,m_insertPos);

        for (i = 1; i < m_curNum; i++)
        {
            menuItem = m_fileMenu.getItem(m_insertPos+i);
            // Renumber the items below the new top entry.
            if ((menuItem != null) && (menuItem.getText() != null))
            {
                String oldName = menuItem.getText();
                String newOrder = String.valueOf(i+1);
                menuItem.setText(newOrder + oldName.substring(1));
                menuItem.setMnemonic(newOrder.charAt(0));
            }
        }
        return;
    }

    public void loadEntries(String entries)
    {
        if(entries == null || entries.length() == 0)
            return;

        String strPath;
        StringTokenizer st = new StringTokenizer(entries, ",");
        while(st.hasMoreTokens())
        {
            // Tokens are added in turn, so the last token ends up on top.
            strPath = st.nextToken();
            addEntry(strPath);
        }
        return;
    }

    public String serializeEntries()
    {
        // Returns null when no entry has ever been added.
        if (m_curTop == -1)
            return null;

        StringBuffer mruList = new StringBuffer();
        int index;
        for (int i = 0; i < m_curNum; i++)
        {
            // Before the buffer wraps, slots 0 to count-1 already run oldest to newest; after it
            // wraps, the walk starts at the slot after the top. The result ends with a trailing
            // comma.
            if (m_curNum < MAX_REC_NUM)
                index = i;
            else
                index = (m_curTop + i + 1) % MAX_REC_NUM;

            mruList.append(m_items[index]);
            mruList.append(',');
        }
        return mruList.toString();
    }

    private String createMRUname(String name)
    {
        if ((name == null) || (name.length() <= MAX_MRU_LEN))
            return name;

        // Keeps the first 10 and last 30 characters around "...". For example, a 50-character name
        // gives an offset of 10, so the output is 43 characters long.
        int ofst = name.length() - MAX_MRU_LEN;
        StringBuffer mruName = new StringBuffer();
        mruName.append(name.substring(0,10));
        mruName.append("...");
        mruName.append(name.substring(ofst+10));
        return mruName.toString();
    }

    private int indexOf(String name)
    {
        if (name == null)
            return -1;

        // Empty slots are null and never equal the name.
        for (int i = 0; i < MAX_REC_NUM; i++)
        {
            if (name.equals(m_items[i]))
                return i;
        }
        return -1;
    }
}
