package com.platform.LSFJobFlow.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 *  This class is a modified JTextPane. When text is inserted, it highlights
 *  the URLs in the document. 
 */
public class JFDescriptionPane extends JTextPane 
    implements CaretListener, MouseMotionListener, MouseListener {
    
    /**
     * The tab and newline characters stand for the <tab> and <newline> markers used in the escaped
     * text form.
     */
    private String tab = "\t";
    private String newline = "\n";
    
    private DescriptionDocument doc;
    
    /**
     * While true, setText expects escaped text and getText returns it; while false, text passes
     * through unchanged.
     */
    private boolean m_isXMLdoc = true;  // XML attribute string
    
    protected JLabel actionLabel;

    /**
     *  Constructor
     */
    public JFDescriptionPane(String s) {
        
        super();
        
	doc = new DescriptionDocument(this);
        setDocument(doc);
        
	// addStyle stores the styles in the document installed just above, and setText looks up
	// "regular", so this call must come after setDocument and before setText.
	initStylesForTextPane(this);
	
	setText(s);
	
        addMouseMotionListener(this);
        addMouseListener(this);
        addCaretListener(this);
        
    }
    
    /**
     *  Constructor
     */
    public JFDescriptionPane() {
        
        super();
        
	doc = new DescriptionDocument(this);
        setDocument(doc);
        
	initStylesForTextPane(this);
	
        addMouseMotionListener(this);
        addMouseListener(this);
        addCaretListener(this);
        
    }
    
    /* ---------------------------------------------------- 
        XML attribute string
       ---------------------------------------------------- */
    public void setXMLdoc(boolean b) {
        m_isXMLdoc = b;
    }
    
    /* ---------------------------------------------------- 
        setText() and getText()
       ---------------------------------------------------- */
    public void setText(String s) {
        
        // if the string is null, do nothing.
        //
        super.setText("");
        // The pane is cleared before this check, so null or the literal string "null" leaves it
        // empty.
        if (s == null || s.equals("null"))
            return;
        
        if (m_isXMLdoc)
            s = convertToAttrString(s);
        
        
        // Characters go in one at a time so DescriptionDocument sees each whitespace character
        // alone and links the word just ended; a URL at the very end, with nothing after it, stays
        // plain.
        try {
	  //
	  // insert the string with default style
	  //
	  for (int i=0; i<s.length(); i++)
	    doc.insertString(i, String.valueOf(s.charAt(i)), this.getStyle("regular"));
	    return;
        } catch (BadLocationException ble) { }
	
        return;
    }
    
    /**
     * getText(int, int) is not overridden, so only this overload returns the escaped form.
     */
    public String getText() {
        if (super.getText() == null)
            return "";
        
        String s = super.getText();
	
        if (m_isXMLdoc)
            s = convertToXMLAttrString(s);

        return s;
    }
    

    
    /* ----------------------------------------------------
        convert string. 
           convertToAttrString: replace &amp;, &lt;, &gt;,
                                &quot;, and &apos; with
                                &, <, >, ", and '
           convertToXMLAttrString: replace with comverse
                                direction
       ---------------------------------------------------- */
    private String convertToAttrString(String s) {
        
        // &lt; and &gt; are decoded before the markers, so "a&lt;newline&gt;b" becomes "a", a line
        // break, "b".
        String t = replaceString(s, "&lt;", "<");
        t = replaceString(t, "&gt;", ">");
        t = replaceString(t, "&quot;", "\"");
        t = replaceString(t, "&apos;", "'");
        t = replaceString(t, "&amp;", "&");
        t = replaceString(t, "<newline>", newline);
        t = replaceString(t, "<tab>", tab);
        
        return t;    
    }
    
    private String convertToXMLAttrString(String s) {
        
        // Newlines and tabs become markers before < and > are escaped, so a newline ends up as
        // "&lt;newline&gt;". & is escaped before the other entities so their own & is not escaped
        // twice.
        String t = replaceString(s, newline, "<newline>");
        t = replaceString(t, tab, "<tab>");
        t = replaceString(t, "&", "&amp;");
        t = replaceString(t, "<", "&lt;");
        t = replaceString(t, ">", "&gt;");
        t = replaceString(t, "\"", "&quot;");
        t = replaceString(t, "'", "&apos;");
        
        return t;
    }
    
   /** Replace all occurrences of <code>sub</code> in <code>str</code>
     *  with <code>replace</code>.
     *  If <code>sub</code> is null return <code>str</code>
    */

    private String replaceString( String str,
                         String sub, String replace)
    {

        // A null source gives null; a null or empty sub, or a null replace, gives the source
        // unchanged.
        if ( str == null)
            return null;

        if ( sub == null || sub.length() <= 0)
            return str;

        if ( replace == null)
            return str;

               int head = 0;              /* start of search */
        int position;                     /* location found */
        final int subLen = sub.length();
        final int replaceLen = replace.length();
        StringBuffer result = new StringBuffer();
               String tempStr = str;

               while ( tempStr != null )
        {
                   position = tempStr.indexOf( sub);
               if ( position < 0)
                {
                /* nothing to do this round, append rest */
                result.append( tempStr);
            break;
                }

                   /* append all text upto old substring */
           result.append( tempStr.substring( 0, position));
                   /* append the replacement string */
           result.append( replace);

                   /* start looking again just beyond where we started */
               position += subLen;
               // Searching resumes past the match, never inside the inserted text, so a
               // replacement that contains sub cannot loop: "a&b" with & to &amp; gives "a&amp;b".
               tempStr = tempStr.substring(position);
        }
        return(result.toString());

    }

    
    
    private boolean isURL(String s) {
        
        if (s.startsWith("www."))
            return true;
        
        if (s.startsWith("http://"))
            return true;
        
        return false;
    }
    
    private boolean checkHyperText(JTextPane a, int i) {
        
        // Compares each attribute value of the character at offset i with "hypertext", the link
        // style's name.
        Element e = a.getStyledDocument().getCharacterElement(i);
        Enumeration k = e.getAttributes().getAttributeNames();
        
        while (k.hasMoreElements()) {
            if (e.getAttributes().getAttribute(k.nextElement()).equals("hypertext"))
                return true;
        }
        return false;
        
    }
    
    // ------------------- Begin implement CaretListener ------------------------
    public void caretUpdate(CaretEvent e) {

    }

    // ------------------- Begin implement MouseListener ------------------------
    
    public void mousePressed(MouseEvent e) {

    }
    
    public void mouseReleased(MouseEvent e) {

    }
    
    public void mouseEntered(MouseEvent e) {
 
    }
    
    public void mouseExited(MouseEvent e) { 

    }
    
    public void mouseClicked(MouseEvent e) {
        JTextPane a = (JTextPane)e.getComponent();
        int i = a.viewToModel(e.getPoint());
        
        if (checkHyperText(a, i)) {
            int j = 1;
            int start = i - j;
            try {
                // scan back to the start of the word looking for a URL
                while (i-j >= 0 && !getDocument().getText(i-j, 1).trim().equals("")) {
                    // This getText(int, int) is the inherited one and reads document text without
                    // escaping.
                    if (isURL(getText(i-j, j)))
                        start = i-j;
                    j++;
                }
            } catch (BadLocationException ble) { }
        }
    }
    
    // ------------------- Begin implement MouseMotionListener ------------------------
 
    public void mouseDragged(MouseEvent e) { 
    
    }
    
    
    public void mouseMoved(MouseEvent e) { 
        JTextPane a = (JTextPane)e.getComponent();
        int i = a.viewToModel(e.getPoint());
        
        if (checkHyperText(a, i)) 		  
            a.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        else
            a.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
    }
    
    /**
     * Style the text pane.
     */
    protected void initStylesForTextPane(JTextPane textPane) {
        // The styles form a chain: regular, then underline on it, then hypertext (underlined and
        // blue) on that. setText, the document and checkHyperText look them up by these names.
        Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = textPane.addStyle("regular", defaultStyle);
        // Set on the default context's default style, which "regular" resolves through, so every
        // derived style gets SansSerif.
        StyleConstants.setFontFamily(defaultStyle, "SansSerif");
	
	Style s = textPane.addStyle("underline", regular);
	StyleConstants.setUnderline(s, true);
	
        s = textPane.addStyle("hypertext", s);
	StyleConstants.setForeground(s, Color.blue);
    }
    
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        
        final JFDescriptionPane pane = new JFDescriptionPane("abcwww.abc.example i am amn\n"
                    + "with www.univ.example\n" +
                    "http://www.abc.univ.example s");
        JScrollPane scrollPane = new JScrollPane(pane);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setPreferredSize(new Dimension(400, 400));
        
        frame.getContentPane().add(scrollPane);
        
        frame.addWindowListener(new WindowAdapter() {
           
           // Closing the window ends the JVM.
           public void windowClosing(WindowEvent e) {
            
            System.exit(0);
           }
           
            
        } );
        
        frame.pack();
        frame.setVisible(true);
        
        
    }
    
    /**
     * The document class for the description window. All urls in the
     * description are automatically highlighted.
     */
    static class DescriptionDocument extends DefaultStyledDocument {
        
        /**
         * Document that turns the URL in the word just ended into link text whenever whitespace is
         * inserted.
         */
        private String m_hyperText;
        
        int counter;
	
	private final JFDescriptionPane pane;
        
        public DescriptionDocument(JFDescriptionPane pane) {
            super();
	    
	    this.pane = pane;
	    
            m_hyperText = null;
            
            counter = 0;
	    
        }
	
	public void insertString(int offset, String str, AttributeSet a)
		    throws BadLocationException {
	    
	    AttributeSet attr = null;
	    if (str == null) return;
	    
	    // Any whitespace-only insert, even an empty string, first links the word before offset.
	    // The caller's attributes are not used: whitespace gets a copy of "regular", other text
	    // none.
	    if (str.trim().equals("")) {		
		underlineHyperText(offset);
		attr = this.getStyle("regular").copyAttributes();
	    }
		
	    super.insertString(offset, str, attr);
	}
        
        
        /**
         * Underline the URL in the word before the given offset.
         */
        private void underlineHyperText(int i) {
            
            
            int j = 1;
            int k = 0;
            String s = null;
            String found = null;
            
	    try {
		if (i-j < 0)
		    return;
		
		while (!getText(i-j, 1).trim().equals("")) {   
		    s = getText(i-j, j);
		    
                    if (pane.isURL(s)) {
			found = s;
			k = i-j;
		    }
                    
                    j++;
		    if (i-j < 0)
			break;
		}
                
                // The match always ends at i, so removing found.length() characters from k removes
                // exactly it. super.insertString keeps the hypertext style, which this class's
                // insertString would drop.
                if (found != null) {		  
                    this.remove(k, found.length());		  
                    super.insertString(k, found, this.getStyle("hypertext"));
		}
		
	    }
	    catch (BadLocationException e) { e.printStackTrace();}
	
        }
    }
    
    
}
