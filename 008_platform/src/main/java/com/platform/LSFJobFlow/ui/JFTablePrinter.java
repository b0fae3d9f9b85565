package com.platform.LSFJobFlow.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements the Printable Interface for printing a JTable. This class defines
 * general styles and auto page splitting for printing the table.
 */
public class JFTablePrinter implements Printable {

	private JTable m_table; // table to be printed

	private String m_title; // title of the table

	private int m_maxNumPage = 20; // num of pages

	private Font m_titleFont; // Font of the title

	private Font m_headerFont; // Font of the headers

	private Font m_tableFont; // Font of the content cell

	private int m_titleY = 0;

	private int m_headerY = 0;

	private int m_tableY = 0;

	private int m_rowsPerPage = 0; // how many rows on each page

	private int m_contentRowH = 0; // Height of each row

	private final static int HEADER_INTERVAL = 10; // vertical interval between

	// title and table headers

	private final static int ROW_INTERVAL = 5; // vertical interval between two

	// rows

	private final static int COLUMN_INTERVAL = 2; // horizontal interval between

	// two columns

	private int m_pageNumberFontHeight = 0; // Height of page number string
	
	private int hPage = 0; // height of page
	
	private int wPage = 0; // width of page

	/**
	 * Creates a printer for the given table with the given title.
	 */
	public JFTablePrinter(JTable printTable, String title) {
		if (printTable == null) {
			throw new NullPointerException(JFResourceBundle.getString("Parameter_printTable_is_null!")); //$NON-NLS-1$
		}
		if (title == null) {
			throw new NullPointerException(JFResourceBundle.getString("Parameter_title_is_null!")); //$NON-NLS-1$
		}
		m_table = printTable;
		m_title = title;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex)
	throws PrinterException {

		// 1. calculate related parameter for print
		if (pageIndex == 0) { // calculate for once
			// Everything computed here is kept in fields and reused for every later page, so page
			// 0 must be printed first on this instance.
			m_pageNumberFontHeight = 0;
			if (JFPrintOptionsManager.getInstance().isPrintPageNumber()) {
				m_pageNumberFontHeight = g.getFontMetrics().getHeight() + 2;
			}

			wPage = (int) pageFormat.getImageableWidth();
			// The page number's height is taken from the usable height, which leaves a footer band
			// below the rows.
			hPage = (int) pageFormat.getImageableHeight()
			- m_pageNumberFontHeight;

			m_tableFont = m_table.getFont();
			m_titleFont = m_tableFont.deriveFont(Font.BOLD, 18);
			m_headerFont = m_tableFont.deriveFont(Font.BOLD);

			// calculate start Y position for each part
			g.setFont(m_titleFont);
			m_titleY = g.getFontMetrics().getAscent();
			int titleDescent = g.getFontMetrics().getDescent();
			g.setFont(m_headerFont);
			m_headerY = m_titleY + titleDescent + HEADER_INTERVAL
			+ g.getFontMetrics().getAscent();
			int headerDescent = g.getFontMetrics().getDescent();
			g.setFont(m_tableFont);
			m_tableY = m_headerY + headerDescent + ROW_INTERVAL
			+ g.getFontMetrics().getAscent();
			m_contentRowH = g.getFontMetrics().getHeight() + ROW_INTERVAL;
			m_rowsPerPage = (hPage - m_headerY - headerDescent)
			/ m_contentRowH;
			// An empty table still yields one page, so the title and headers always print. For
			// example, with hPage 700, m_headerY 40, headerDescent 4 and m_contentRowH 20, 656/20
			// = 32 rows fit per page, and 65 rows make ceil(65/32) = 3 pages.
			m_maxNumPage = Math.max((int) Math
					.ceil((double) m_table.getRowCount() / m_rowsPerPage), 1);
		}

		// 2. Paint only when the page index is in range
		if (pageIndex >= m_maxNumPage) {
			return Printable.NO_SUCH_PAGE;
		}
		// From here on, coordinates are relative to the top-left of the printable area.
		g.translate((int) pageFormat.getImageableX(), ((int) pageFormat
				.getImageableY()));
		g.setColor(Color.black);

		// print title
		g.setFont(m_titleFont);
		g.drawString(m_title, 0, m_titleY);

		// print table header (column header)
		g.setFont(m_headerFont);
		FontMetrics metrics = g.getFontMetrics();
		TableColumnModel columnModel = m_table.getColumnModel();
		int[] columnWidth = getTableColumnWidth(columnModel, wPage);
		int[] columnPosX = getTableColumnPositionX(columnWidth);
		int numOfCol = columnModel.getColumnCount();

		for (int colIndex = 0; colIndex < numOfCol; colIndex++) {
			// The cast requires column identifiers to be Strings.
			g.drawString(getPrintString((String) columnModel.getColumn(
					colIndex).getIdentifier(), // never use toString()
					columnWidth[colIndex], metrics), columnPosX[colIndex],
					m_headerY);
		}

		// print table grid
		g.setFont(m_tableFont);
		metrics = g.getFontMetrics();
		TableModel model = m_table.getModel();
		// With 32 rows per page, page index 1 covers rows 32 to 63, and the last page stops at the
		// row count.
		int firstRow = pageIndex * m_rowsPerPage;
		int lastRow = Math.min(m_table.getRowCount(), firstRow
				+ m_rowsPerPage);

		int ty = m_tableY;

		for (int rowIndex = firstRow; rowIndex < lastRow; rowIndex++) {
			for (int colIndex = 0; colIndex < numOfCol; colIndex++) {
				Object value = m_table.getValueAt(rowIndex, colIndex);
				g.drawString(getPrintString(value == null ? "" : value.toString(), columnWidth[colIndex],
						metrics), columnPosX[colIndex], ty);
			}
			ty += m_contentRowH;
		}

		if (m_pageNumberFontHeight > 0) {
			Object[] args = {String.valueOf(pageIndex + 1)};
			// Print the Number of page on the footer of the table
			String pageNumberKey = JFResourceBundle.getString("Page_A"); //$NON-NLS-1$
			String printPageNumber = new MessageFormat(pageNumberKey).format(
					args);
			// drawString places text by its baseline, so subtracting the descent keeps the number
			// inside the reserved band.
			g.drawString(printPageNumber, 0, hPage
					+ m_pageNumberFontHeight
					- g.getFontMetrics().getDescent());
		}
		System.gc();
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Get each column width.
	 */
	private int[] getTableColumnWidth(TableColumnModel model,
			int tableWidth) {
		if (model == null) {
			return null;
		}
		int numOfCol = model.getColumnCount();
		// avgWidth is the width left for all columns after the gaps between them.
		int avgWidth = (tableWidth - COLUMN_INTERVAL * (numOfCol - 1));
		int[] columnWidth = new int[numOfCol];

		int tableW = 0;
		for (int colIndex = 0; colIndex < numOfCol; colIndex++) {
			columnWidth[colIndex] = model.getColumn(colIndex).getWidth();
			tableW += columnWidth[colIndex];
		}

		int[] returnWidth = new int[numOfCol];
		for (int colIndex = 0; colIndex < numOfCol; colIndex++) {
			// Screen widths are scaled to the printable width. For example, widths 50 and 150 with
			// 402 pixels and one 2-pixel gap give 100 and 300. Truncation can leave the total a
			// few pixels short.
			returnWidth[colIndex] = (int) ((double) (columnWidth[colIndex] * avgWidth) / tableW);
		}

		return returnWidth;
	}

	/**
	 * Get the beginning locations of each column.
	 */
	private int[] getTableColumnPositionX(int[] columnWidth) {
		if (columnWidth == null || columnWidth.length == 0) {
			return null;
		}
		int numberOfCol = columnWidth.length;
		int[] position = new int[numberOfCol];
		for (int colIndex = 0; colIndex < numberOfCol; colIndex++) {
			if (colIndex == 0) {
				position[colIndex] = 0;
			}
			else {
				// Each column starts after the previous one plus the gap. Widths 100 and 300 give
				// positions 0 and 102.
				position[colIndex] = position[colIndex - 1]
																						+ columnWidth[colIndex - 1] + COLUMN_INTERVAL;
			}
		}
		return position;
	}

	/**
	 * Returns a string without the exceeded width.
	 */
	private String getPrintString(String originalS, int maxLength,
			FontMetrics metrics) {
		if (originalS == null) {
			return null;
		}
		if (metrics == null) {
			return originalS;
		}
		char[] string = originalS.toCharArray();
		int i = string.length;
		// Trailing characters are dropped until the text fits. If nothing fits, i ends at 0 and
		// the result is empty.
		while (metrics.charsWidth(string, 0, i) > maxLength && --i > 0) {
			// nothing to do
		}

		// A '*' replaces the last kept character to mark the cut, so "ABCDEF" fitting four
		// characters prints "ABC*".
		if (i > 0 && i != string.length) {
			string[i - 1] = '*';
		}
		return new String(string, 0, i);
	}
}
