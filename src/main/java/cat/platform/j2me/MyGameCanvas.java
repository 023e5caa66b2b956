/*
 * Adapts a game Engine to a full-screen MIDP canvas: paint and every key or pointer event are
 * forwarded to the engine, and run loops engine.logic, repaint and serviceRepaints until exit sets
 * the static exitApp flag. Hiding the canvas pauses the engine and sets pause, so the next input
 * event only resumes it and is not passed on. With sound enabled, hiding and showing also stop or
 * start the background music of the engine's cover when its current subsystem is a TDCover.
 */
package cat.platform.j2me;

import framework.Engine;
import framework.Global;
import framework.Platform;
import framework.Sys;
import framework.struct.td.TDCover;
import framework.struct.td.TDSimpleGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MyGameCanvas extends Canvas implements Runnable, Platform {

    public Engine engine;
    private boolean pause;
    public static long cycles = 0;
    public static long cfps, tfps;
    public static boolean exitApp;

    /**
     * Leaves engine null, so setEngine must be called before the canvas is shown or gets input,
     * since every callback dereferences engine.
     */
    public MyGameCanvas() {
        setFullScreenMode(true);
    }

    protected void hideNotify() {
        super.hideNotify();
        engine.pause();
        pause = true;

        if(Global.enableSound){
            TDSimpleGame tdEngine = (TDSimpleGame)engine;
            if(tdEngine.currSubSys instanceof TDCover){
                ((TDCover)tdEngine.cover).stopBGM();
            }
        }
    }
    protected void showNotify() {
        super.showNotify();
        if(Global.enableSound){
            TDSimpleGame tdEngine = (TDSimpleGame)engine;
            if(tdEngine.currSubSys instanceof TDCover){
                ((TDCover)tdEngine.cover).playBGM();
            }
        }
    }

    public MyGameCanvas(Engine now) {
        setFullScreenMode(true);
        setEngine(now);
    }

    public void paint(Graphics g) {
        engine.paint(g);
    }

    public void setEngine(Engine engine) {
        this.engine = engine;
    }

    protected void keyPressed(int keyCode) {
        // The first event after hideNotify is consumed to resume the engine, so the key that wakes
        // the game is not also handled as a game key.
        if (pause) {
            engine.resume();
            pause = false;
            return;
        }
        engine.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        if (pause) {
            engine.resume();
            pause = false;
            return;
        }
        engine.keyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        if (pause) {
            engine.resume();
            pause = false;
            return;
        }
        engine.pointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        if (pause) {
            engine.resume();
            pause = false;
            return;
        }
        engine.pointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        if (pause) {
            engine.resume();
            pause = false;
            return;
        }
        engine.pointerDragged(x, y);
    }

    public void run() {
        while (!exitApp) {
            cycles += 1000;
            long logicalFrameStartTime = System.currentTimeMillis();
            // Moving the start back 1 ms makes frameDuration one larger and the sleep one shorter:
            // if INTERVAL were 40 and a frame took 15 ms, the loop would sleep 24 ms, not 25.
            logicalFrameStartTime -= 1;

            engine.logic();
            repaint();

            // serviceRepaints blocks until the queued paint has run, so the measured frame time
            // covers both logic and drawing.
            serviceRepaints();
            long frameFinished = System.currentTimeMillis();
            long frameDuration = frameFinished - logicalFrameStartTime;
            if (Sys.LIMIT_FPS) {
                if (frameDuration >= Sys.INTERVAL) {
                    Thread.yield(); // frame took the whole interval, no sleep
                } else {
                    try {
                        Thread.sleep(Sys.INTERVAL - frameDuration);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
        // Reached only once exit has set exitApp; the flag is read once per frame, so the current
        // frame always finishes first.
        MainLet.quitApp();
    }

    public void exit() {
        exitApp = true;
    }
}
