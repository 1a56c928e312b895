package com.suzukiplan.emulator.nes.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.locks.LockSupport;

/**
 * Stand-in for the NES emulator library's view, which can't be had here. It emulates nothing: it
 * accepts only an iNES image and takes a device's frame time (1/60 s) for each frame it is asked
 * to run.
 */
public class NESView extends View {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    public NESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads a ROM; false unless it starts with the iNES magic "NES" 0x1A.
     */
    public boolean load(byte[] rom) {
        return rom.length >= 16 && rom[0] == 'N' && rom[1] == 'E' && rom[2] == 'S' && rom[3] == 0x1A;
    }

    /**
     * Runs one frame with the pad state given.
     */
    public void tick(int pad) {
        LockSupport.parkNanos(FRAME_NANOS);
    }

    /**
     * Runs one frame for each pad state given.
     */
    public void multiTicks(int[] pads) {
        for (int pad : pads) {
            tick(pad);
        }
    }
}
