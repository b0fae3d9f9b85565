package com.platform.LSFJobFlow.app.flowmanagement;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own and then finished() on the event dispatch thread.
 * The refresh timer uses it so that a slow refresh does not block the window.
 */
public abstract class SwingWorker
{
	private Thread	m_thread;

	/**
	 * Computes the value in the background; called once on the worker's thread.
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned.
	 */
	public void finished()
	{
	}

	public SwingWorker()
	{
		m_thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					construct();
				}
				finally
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							finished();
						}
					});
				}
			}
		});
	}

	/**
	 * Starts the worker's thread.
	 */
	public void start()
	{
		m_thread.start();
	}
}
