import java.util.ArrayList;
import java.util.List;

/** Invoke a number of threads to deal with a big computation. */
public final class Threader<E> extends Thread{
private final Computer<E> computer;

/**
 * Each worker starts itself on construction. Its done flag is only read or written while holding
 * the Threader's monitor.
 */
private class Worker extends Thread {
	final E parameter; // What to compute on?
	boolean done; // Initially false.  The thread sets it true while synchronized.
	Worker(E parameter){
		this.parameter = parameter;
		// parameter is assigned before start(), so the new thread sees it.
		start();
	}
	@Override
	public void run() {
		try {
			computer.compute(parameter);
		} catch (Throwable e){
			e.printStackTrace(); // Report the failure and stop the whole program.
			// Any Throwable, including an Error, ends the whole program rather than only this
			// worker.
			System.exit(1);
		} finally {
			// done is set and notify is called in finally, under the monitor that add and finish
			// wait on. So a waiter wakes even if compute failed.
			synchronized(Threader.this){
				done = true;
				Threader.this.notify();
			}
		}
	}
}

public static interface Computer<F> {
	public void compute(F parameter);
}

public Threader(Computer<E> computer){
	this(Runtime.getRuntime().availableProcessors(),computer);
}

public Threader(int tcount, Computer<E> computer){
	this.computer = computer;
	for (int i = 0; i < tcount; i++){
		// A null entry marks a free slot. With tcount zero or less there are no slots, and add
		// never returns.
		threads.add(null);
	}
}

private final List<Worker> threads = new ArrayList<Worker>();
public void add(E arg){addWhenFree(arg);}

private void computeDirectly(E arg){
	computer.compute(arg);
}

/**
 * Blocks until a slot is null or holds a finished worker.
 */
private synchronized void addWhenFree(E parameter){
	while(true){
		for (int i = 0; i < threads.size(); i++){
			if (threads.get(i) == null){} // Thread is missing.
			else if (! threads.get(i).done) continue; // Thread is still running.
			else try {
				// done is set before run returns, so join may still have to wait briefly.
				threads.get(i).join(); // Ensure the thread being replaced is actually finished.
			} catch (InterruptedException e) {throw new RuntimeException(e);}
			// The slot is now free.
			threads.set(i, new Worker(parameter));
			return;
		}
		try {
			// wait releases the monitor so workers can set done and notify.
			wait();
		} catch (InterruptedException e) {throw new RuntimeException(e);}
	}
}

/** Wait for all threads to finish their work. */
public synchronized void finish(){
	for (int i = 0; i < threads.size(); i++){
		while(threads.get(i) != null){
			if (! threads.get(i).done){
				try {
					wait();
				} catch (InterruptedException e) {throw new RuntimeException(e);}
				continue; // The same thread may now be done.
			}
			// Thread is done.
			try {
				threads.get(i).join(); // Ensure the thread is actually finished.
			} catch (InterruptedException e) {throw new RuntimeException(e);}
			// Clearing the slot lets this Threader accept more work after finish.
			threads.set(i, null);
		}
	}
}

}
