/*
 * A modal print preview that renders each page of a Printable into an off-screen image and shows
 * scaled copies in a scrolling grid. In the constructor, initComponents builds the toolbar and
 * scroll pane, then printPreview takes the page format from JFPrintOptionsManager. It calls the
 * target's print for page 0, 1 and onward, and wraps each rendered page in a PreviewPage inside
 * the PreviewContainer. The zoom box rescales every page from its full-size image, and the Print
 * button sends the same target and page format to a PrinterJob. PreviewContainer lays pages out
 * using the column and row counts of a JFDiagramPanel target, or otherwise fits as many columns as
 * the viewport width allows.
 */
package com.platform.LSFJobFlow.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.MatteBorder;

public class JFPrintPreviewDialog extends JDialog {

    /**
     * This field is built before the constructor body runs, so initComponents can wrap it in the
     * scroll pane. It receives this dialog so its layout code can read m_isFixedLayout and
     * m_target.
     */
    PreviewContainer m_previewContainer = new PreviewContainer(this);
    Printable m_target;
    /**
     * True only for a JFDiagramPanel target, whose own print grid then fixes the preview columns
     * and rows.
     */
    private boolean m_isFixedLayout = false;

    private int m_wPage = 0; // page width, adjusted according to orientation
    private int m_hPage = 0; // page height, adjusted according to orientation
    /**
     * This value is the initial zoom percent, and it must match one of the zoom box entries for
     * that entry to show as selected.
     */
    private static final int DEFAULT_SCALE = 75;
    private JToolBar jToolBar1;
    private JButton m_printButton;
    private JComboBox m_scaleSelection;
    private JButton m_closeButton;
    private JScrollPane m_previewScollPane;

    public JFPrintPreviewDialog (Frame parent, Printable target) {
	super(parent, true);

	initComponents();

	if (target instanceof JFDiagramPanel) {
	    m_isFixedLayout = true;
	} else {
	    m_isFixedLayout = false;
	}
	// The target has to be set before printPreview, which calls its print method.
	m_target = target;
	Dimension panelDimension = Toolkit.getDefaultToolkit().getScreenSize();
	// The dialog fills the screen width and all but 30 pixels of the screen height.
	setSize(panelDimension.width, panelDimension.height - 30);
	printPreview();
	// Pressing Enter closes the preview.
	getRootPane().setDefaultButton(m_closeButton);
    }

    private void printPreview() {

	PageFormat pageFormat = JFPrintOptionsManager.getInstance().getPageFormat();

	// A zero page size would leave nothing to render, and BufferedImage needs positive dimensions,
	// so no pages are built.
	if (pageFormat.getHeight() == 0 || pageFormat.getWidth() == 0) {
	    JFUtility.showAppErrorMsg(this, "Unable to determine default page size");
	    return;
	}

	m_wPage = (int)pageFormat.getWidth();
	m_hPage = (int)pageFormat.getHeight();
	int scale = DEFAULT_SCALE;
	// Multiplying before dividing keeps the integer result close; for a 612 by 792 page at 75, w
	// is 459 and h is 594.
	int w = m_wPage * scale/100;
	int h = m_hPage * scale/100;

	try {
	    int pageIndex = 0;
	    // Each pass renders one page index, and the loop ends on the first index for which print
	    // does not return PAGE_EXISTS. The image drawn for that final index is discarded.
	    while (true) {
		// The image is one pixel per page unit at full size, so later zooms can rescale it without
		// rendering again.
		final BufferedImage image = new BufferedImage(m_wPage,
			m_hPage, BufferedImage.TYPE_BYTE_INDEXED);

		// Get Graphics from the image. That's what we will draw to.
		Graphics g = image.getGraphics();
		// Make background of the "paper" white.
		g.setColor(Color.white);
		// The image is filled white first so areas the target does not draw appear as blank paper.
		g.fillRect(0, 0, m_wPage, m_hPage);
		// Create page from the target, by calling its print method.
		Printable printableTarget = m_target;
		if (printableTarget.print(g, pageFormat, pageIndex) != Printable.PAGE_EXISTS) {
		    break;
		}
		// The page shows a scaled copy but keeps this full-size image for later zoom changes.
		PreviewPage pp = new PreviewPage(this, w, h, image);
		m_previewContainer.add(pp);
		pageIndex++;
	    }
	} catch (PrinterException e) {
	    // Pages already added before the exception stay in the preview.
	    Debug.printStackTrace(e);
	    JFUtility.showAppErrorMsg(this, "Printing error: " + e.toString());
	}
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jToolBar1 = new JToolBar();
        m_printButton = new JButton();
        m_scaleSelection = new JComboBox();
        m_closeButton = new JButton();
        m_previewScollPane = new JScrollPane(m_previewContainer);

        setTitle(JFResourceBundle.getString("Print_Preview"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jToolBar1.setFloatable(false);
        m_printButton.setIcon(new ImageIcon(getClass().getResource("/com/platform/LSFJobFlow/ui/resources/print16.gif")));
        m_printButton.setToolTipText(JFResourceBundle.getString("Print"));
        m_printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_printButtonActionPerformed(evt);
            }
        });
	jToolBar1.add(m_printButton);

        m_scaleSelection.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "10%", "25%", "50%", "75%", "100%" }));
        // The initial entry is built from DEFAULT_SCALE, for example "75%".
        m_scaleSelection.setSelectedItem(Integer.toString(DEFAULT_SCALE)+"%");
        m_scaleSelection.setToolTipText(JFResourceBundle.getString("Zoom"));
        m_scaleSelection.setMaximumSize(new java.awt.Dimension(65, 26));
        m_scaleSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_scaleSelectionActionPerformed(evt);
            }
        });
        jToolBar1.add(m_scaleSelection);

        m_closeButton.setText(JFResourceBundle.getString("Close"));
        m_closeButton.setToolTipText(JFResourceBundle.getString("Close_Preview"));
        m_closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                m_closeButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(m_closeButton);

        getContentPane().add(jToolBar1, BorderLayout.NORTH);

        getContentPane().add(m_previewScollPane, BorderLayout.CENTER);

        pack();
    }

    private void m_scaleSelectionActionPerformed(ActionEvent evt) {
	// The trailing percent sign is stripped before parsing, so "50%" becomes 50.
	String strScale = m_scaleSelection.getSelectedItem().toString();
	if (strScale.endsWith("%")) {
	    strScale = strScale.substring(0,strScale.length() - 1).trim();
	}

	int scale = 0;
	try {
	    scale = Integer.parseInt(strScale);
	} catch (NumberFormatException ex) {
	    // An entry that is not a number leaves the current zoom unchanged.
	    return;
	}

	// Sizes are again computed from the full page size; a 612-wide page at 25 gives 153.
	int w = m_wPage * scale/100;
	int h = m_hPage * scale/100;

	Component[] components = m_previewContainer.getComponents();
	for (int i = 0; i < components.length; i++) {
	    if (components[i] instanceof PreviewPage) {
		((PreviewPage)components[i]).setScaledSize(w, h);
	    }
	}
	m_previewContainer.doLayout();
	// The first parent is the viewport and the second the scroll pane, which is validated so its
	// scrollbars follow the container's new preferred size.
	m_previewContainer.getParent().getParent().validate(); // update scrollbars
    }

    private void m_printButtonActionPerformed(ActionEvent evt) {
	Cursor temp = this.getCursor();
	// The wait cursor covers the blocking print call and is restored whether printing succeeds or
	// throws.
	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	PrinterJob printerJob = null;
	try {
	    printerJob = PrinterJob.getPrinterJob();
	    printerJob.setPrintable(m_target,
		JFPrintOptionsManager.getInstance().getPageFormat());
	    // This prints straight away, without showing a print dialog; a PrinterException is only
	    // logged.
	    printerJob.print();
	} catch (PrinterException ex) {
	    Debug.printStackTrace(ex);
	}
		
	this.setCursor(temp);
    }

    private void m_closeButtonActionPerformed(ActionEvent evt) {
	setVisible(false);
	dispose();
    }

    final void closeDialog(java.awt.event.WindowEvent evt) {
	setVisible(false);
	dispose();
    }

    /**
     * One preview page whose preferred, minimum and maximum sizes are all the scaled size plus the
     * border, so layouts cannot stretch it.
     */
    static class PreviewPage extends JPanel {
        protected int m_w;
        protected int m_h;
        protected Image m_source;
        protected Image m_img;
	private final JFPrintPreviewDialog owner;

        public PreviewPage(JFPrintPreviewDialog owner, int w, int h, Image source) {
	    this.owner = owner;
            m_w = w;
            m_h = h;
            m_source = source;
            m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
	    m_img.flush();
	    setBackground(Color.white);
	    setBorder(new MatteBorder(1, 1, 2, 2, Color.black));
	}
		
	public void setScaledSize(int w, int h) {
	    m_w = w;
	    m_h = h;
	    // Scaling from the original each time avoids the quality loss of rescaling an already
	    // scaled image.
	    m_img = m_source.getScaledInstance(m_w, m_h, Image.SCALE_SMOOTH);
	    repaint();
	}

	public Dimension getPreferredSize() {
	    Insets ins = getInsets();
	    // For a 459 by 594 page, the 1,1,2,2 border insets give 462 by 597.
	    return new Dimension(m_w + ins.left + ins.right,
		m_h + ins.top + ins.bottom);
        }

	public Dimension getMaximumSize() { return getPreferredSize(); }
	public Dimension getMinimumSize() { return getPreferredSize(); }

        public void paint(Graphics g) {
	    g.setColor(getBackground());
	    g.fillRect(0, 0, getWidth(), getHeight());
	    // Passing this as the observer makes the panel repaint once the scaled image finishes
	    // loading.
	    g.drawImage(m_img, 0, 0, this);
	    // The border is painted last so it sits on top of the image edges.
	    paintBorder(g);
        }
    }

        /**
     * @param args the command line arguments
     */
    public static void main (String args[]) {

    }

    /**
     * Lays out the page panels in a grid, sizing every cell from the first component, so all pages
     * are assumed to share one size.
     */
    static class PreviewContainer extends JPanel {
	private final JFPrintPreviewDialog owner;
	
	PreviewContainer(JFPrintPreviewDialog owner)
	{
	    this.owner = owner;
	    H_GAP = 16;
	    V_GAP = 10;
	}
		
	protected int H_GAP;
	protected int V_GAP;
		
	public Dimension getPreferredSize() {
	    int n = getComponentCount();
	    if (n == 0) {
		// With no pages, the container asks only for one gap in each direction.
		return new Dimension(H_GAP, V_GAP);
	    }
	    Component comp = getComponent(0);
	    Dimension dc = comp.getPreferredSize();
	    int w = dc.width;
	    int h = dc.height;

	    int nCol = 0;
	    int nRow = 0;
	    if (owner.m_isFixedLayout) {
		nCol = ((JFDiagramPanel)owner.m_target).getPrintColumns();
		nRow = ((JFDiagramPanel)owner.m_target).getPrintRows();
	    } else {
		Dimension dp = getParent().getSize();
		// Math.max keeps at least one column when the viewport is narrower than a page. For
		// example, a width of 1000 and pages 462 wide give (1000-16)/478 = 2 columns.
		nCol = Math.max((dp.width-H_GAP)/(w+H_GAP), 1);
		nRow = n / nCol;
		// Partial rows round up; 5 pages in 2 columns gives 2 rows, then 3.
		if (nRow * nCol < n) {
		    nRow += 1;
		}
	    }

	    // Every column and row carries one trailing gap plus a leading gap; 2 columns of 462 give
	    // 2*478+16 = 972.
	    int ww = nCol * (w+H_GAP) + H_GAP;
	    int hh = nRow * (h+V_GAP) + V_GAP;

	    Insets ins = getInsets();
	    return new Dimension(ww+ins.left+ins.right, hh+ins.top+ins.bottom);
	}

	public Dimension getMaximumSize() { return getPreferredSize();  }
	
	public Dimension getMinimumSize() { return getPreferredSize();  }

	public void doLayout() {
	    Insets ins = getInsets();
	    int x = ins.left + H_GAP;
	    int y = ins.top + V_GAP;

	    int n = getComponentCount();
	    if (n == 0) {
		return;
	    }

	    Component comp = getComponent(0);
	    Dimension dc = comp.getPreferredSize();
	    int w = dc.width;
	    int h = dc.height;

	    int nCol = 0;
	    int nRow = 0;
	    int nCurRow = 0;
	    if (owner.m_isFixedLayout) {
		nCol = ((JFDiagramPanel)owner.m_target).getPrintColumns();
		nRow = ((JFDiagramPanel)owner.m_target).getPrintRows();
	    } else {
		Dimension dp = getParent().getSize();
		// These counts must match getPreferredSize, so the placed pages fit the size reported to
		// the scroll pane.
		nCol = Math.max((dp.width-H_GAP)/(w+H_GAP), 1);
		nRow = n / nCol;
		if (nRow * nCol < n) {
		    nRow += 1;
		}
	    }

	    nCurRow = 0;
	    int nCurCount = 0;
	    for (nCurRow = 0;nCurRow < nRow;nCurRow++) {
		for (int nCurColunm = 0;nCurColunm < nCol;nCurColunm++) {
		    // Placement stops once every component has bounds, which leaves the last row partly
		    // empty.
		    if (nCurCount >= n) {
			return;
		    }
		    Component c = getComponent(nCurCount++);
		    c.setBounds(x, y, w, h);
		    x += w+H_GAP;
		}
		y += h+V_GAP;
		// Each new row starts again at the left gap, below the previous row.
		x = ins.left + H_GAP;
	    }
	}
    }

}
