/*
 * Interrupts a target thread once a delay in milliseconds has passed, unless cancel was called
 * first; both paths take the shared lock, so after cancel returns no interrupt is sent.
 */
package com.platform.LSFJobFlow.ui;

public class TimeoutWaker extends Thread 
{
    private Thread wakeThread;
    private int  timeout;
    private boolean interruptable;
    private final Object lock = new Object();
  
    public TimeoutWaker(Thread wakeThread2, int timeout2) 
    {
       wakeThread = wakeThread2;
       timeout = timeout2;
       interruptable = true;
    }
    public void cancel() 
    {
       synchronized(lock) 
       {
          interruptable = false;
       }
    }
    public void run() 
    {
       try
       {
          // Thread.sleep is static, so this pauses the waker itself, not the target.
          sleep(timeout);
          synchronized(lock) 
          {
             if(interruptable) 
                wakeThread.interrupt();
          }
       } catch(Exception e) {}
    }
    public static void main(String[] args) 
    {
       Thread thread = Thread.currentThread();
       (new TimeoutWaker(thread, 5000)).start();
       while(!thread.isInterrupted());
       System.out.println("Time out reached!");
    }
}
