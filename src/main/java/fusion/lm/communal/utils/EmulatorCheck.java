/*
 * Looks for signs that the app runs in an emulator by testing file paths and the ABIs Android
 * reports. Each check stands alone and keeps no state, and callers combine them. PhoneInfo, for
 * example, marks the device as an emulator when pingQemu or checkStaticBin is true.
 */
package fusion.lm.communal.utils;

import android.os.Build;

import java.io.File;

/**
 * Emulator signs that Android itself shows: the ABIs it reports and the files an emulator image
 * carries.
 */
public class EmulatorCheck {
    /**
     * These paths are only tested for existence; they are never opened or read.
     */
    private static final String[] QEMU_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};
    private static final String[] EMULATOR_BINS = {"/system/bin/qemu-props", "/system/bin/androVM-prop",
            "/system/bin/microvirt-prop", "/system/bin/nox-prop", "/system/bin/ttVM-prop",
            "/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

    /**
     * True when the qemu pipes an emulator talks through exist.
     */
    public static boolean pingQemu() {
        return anyExists(QEMU_PIPES);
    }

    /**
     * True when Android reports an x86 ABI, which phones do not have.
     */
    public static boolean checkX86() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi != null && abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when one of the emulators' own system files exists.
     */
    public static boolean checkStaticBin() {
        return anyExists(EMULATOR_BINS);
    }

    /**
     * Stops at the first path that exists; an empty array gives false.
     */
    private static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
