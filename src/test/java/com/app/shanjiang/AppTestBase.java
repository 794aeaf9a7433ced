/*
 * Runs one shop server process per test JVM and scans its output on a daemon thread. Lines are
 * echoed with a [server] prefix, SMS lines fill the code and count maps, and the listening line
 * releases startServer. Tests drive the main looper through waitFor or runFor while the network
 * threads run in real time.
 */
package com.app.shanjiang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's Robolectric tests: starts the replacement shop server (stubs/server) once for
 * the test JVM and reads the SMS codes it prints.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final Pattern SMS = Pattern.compile("SMS code for (\\d+): (\\d{6})");
    /**
     * These maps hold the latest code and the send count per phone. The reader thread writes them,
     * so they are concurrent maps. stopServer clears neither map, so a code from before a restart
     * is still returned.
     */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sent = new ConcurrentHashMap<>();
    private static Process process;

    @BeforeClass
    public static synchronized void startServer() throws Exception {
        // @BeforeClass runs for every test class, but only the first call starts the process;
        // later calls return at once.
        if (process != null) {
            return;
        }
        // This default port matches the port in JsonRequest.HOST's default, so changing
        // server.port needs shop.server to follow.
        String port = System.getProperty("server.port", "8765");
        // Merged stderr reaches the one reader, so no pipe fills unread.
        process = new ProcessBuilder("python3", new File("stubs/server/shop_server.py").getAbsolutePath(), port)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("[server] " + line);
                    Matcher m = SMS.matcher(line);
                    if (m.find()) {
                        // A line "SMS code for 123: 456789" stores 456789 for 123 and adds 1 to
                        // its send count.
                        codes.put(m.group(1), m.group(2));
                        sent.merge(m.group(1), 1, Integer::sum);
                    }
                    if (line.startsWith("listening on")) {
                        listening.countDown();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (!listening.await(20, TimeUnit.SECONDS)) {
            throw new IllegalStateException("shop server did not start");
        }
    }

    /** The SMS code the server sent to the phone, waiting for it while the app runs. */
    public static String smsCode(String phone) {
        waitFor(() -> codes.containsKey(phone));
        return codes.get(phone);
    }

    /** How many SMS codes the server has sent to the phone. */
    public static int smsSent(String phone) {
        return sent.getOrDefault(phone, 0);
    }

    /** Stops the server, as a lost network would; startServer starts it again. */
    public static synchronized void stopServer() throws InterruptedException {
        // This requires a running server; waiting for exit before clearing process lets
        // startServer launch a fresh one.
        process.destroy();
        process.waitFor();
        process = null;
    }

    /** Runs the main looper for the given real time, for answers that show nothing to wait on. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This is bound by waitFor's 10 s limit, so millis over about 10000 ends in an
        // AssertionError.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The condition is checked only after a pass, and the 20 ms real sleep gives network
            // threads time between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
