/*
 * Runs the plugin end to end through the Server class: play builds a server over the test's
 * temporary folder, feeds it console lines, and returns all printed text with colour codes
 * removed. Death counts survive only in config.yml under that folder. TemporaryFolder makes that
 * folder fresh for every test, so repeated play calls within one test see each other's saved data.
 */
package me.Trevor.DeathCounter;

import static org.junit.Assert.*;

import java.io.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // What the stand-in server prints for the lines, less colours
    private String play(String... lines) throws Exception {
        // The server and plugin print to System.out, so output goes to a buffer while the lines
        // run.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        Server server = new Server(folder.getRoot());
        for (String line : lines) {
            server.handle(line);
        }
        System.setOut(console);
        // Drops § and the one character after it, so "§6Player:" becomes "Player:".
        return out.toString().replaceAll("\u00a7.", "");
    }

    @Test
    public void joinAndDeathsShowBelowNamesAndDeathsSaysTimeOrTimes() throws Exception {
        String out = play("join Bob", "show Bob", "death Bob", "chat Bob /deathcounter deaths", "death Bob",
                "show Bob", "chat Bob /deathcounter deaths");
        assertTrue(out.startsWith("Death(s) {Bob=0}\n[to Bob] Player: Bob has died 1 time.\n"));
        assertTrue(out.endsWith("{Bob=2}\n[to Bob] Player: Bob has died 2 times.\n"));
    }

    @Test
    public void indexForNoOrUnknownArgumentAndGetGivesTheCountOrAnError() throws Exception {
        String out = play("join Al", "death Al", "join Bob", "chat Bob /deathcounter", "chat Bob /deathcounter x",
                "chat Bob /deathcounter get Al", "chat Bob /deathcounter get", "chat Bob /deathcounter get Cy");
        // Three pieces mean two "Index" hits: one for no argument and one for the unknown "x".
        assertEquals(3, out.split("Index").length);
        assertTrue(out.endsWith("Al has died 1 time.\n[to Bob] Error: Please enter a player name\n"
                + "[to Bob] Error: Player name can not be found\n"));
    }

    @Test
    public void consoleGetsTheUsage() throws Exception {
        assertEquals("[to CONSOLE] /deathcounter [deaths | get <player> | list]\n", play("deathcounter list"));
    }

    @Test
    public void listAfterRestartsHasEveryCountUnderTheNewestName() throws Exception {
        // Al and Alice share UUID 0-0-0-0-1, so their deaths add to 2 + 1 = 3 under Alice; stop
        // saves the counts before each restart.
        play("join Al 0-0-0-0-1", "death Al", "death Al", "stop");
        play("join Alice 0-0-0-0-1", "death Alice", "stop");
        String out = play("join Bob", "chat Bob /deathcounter list");
        assertTrue(out.contains("Alice has died 3 times.") && out.contains("Bob has died 0 times."));
        assertFalse(out.contains("Al has"));
    }
}
