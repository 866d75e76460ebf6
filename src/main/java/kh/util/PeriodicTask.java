package kh.util;

/**
 * Runnable task that wakes up every so often and does
 * a piece of periodic work.
 */
public abstract class PeriodicTask implements Runnable
{ public PeriodicTask(long p,long i) {
      period = p;
      initialDelta = i;
      // getThreadName runs inside this constructor, so an override sees subclass fields not yet
      // set.
      ourThread = new Thread(this,getThreadName());
      }

    public void start() {
		// Calling this again while the thread is running does nothing.
		if(!ourThread.isAlive())
			ourThread.start();
		}

	public Thread getThread() {
		return ourThread;
		}

	public String getThreadName() {
		return "Periodic";
		}

    protected abstract void periodicTask();

    public void run() {
        Thread me = Thread.currentThread();

        try {
        	Thread.sleep(initialDelta);		// Sleep a bit before doing periodic work

            while (true)
				{ periodicTask();

				// The wait runs after each task finishes, so start times drift by the task's own
				// duration.
				Thread.sleep(period);
				}

            }
        catch (InterruptedException e) {
            // An interrupt during either sleep ends the thread.
            return;
            }
        }

	protected long period;
	protected long initialDelta;
	private Thread ourThread;
	}
