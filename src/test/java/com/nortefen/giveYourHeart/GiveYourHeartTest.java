/*
 * Tests the GiveYourHeart plug-in end to end through the console Server: each test writes
 * server.properties, and sometimes plugins/GiveYourHeart/config.yml, into a temporary folder, then
 * builds a Server that loads the plug-in. The test then feeds it console lines such as join, look,
 * kill, quit and "NAME /command args". The server and every player write into one shared buffer,
 * and run clears it before each batch, so each assertion compares only that batch's text. Effects
 * are read from each player's max-health base value, which starts at 20. start must come before
 * run or health.
 */
package com.nortefen.giveYourHeart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in server loads it, through console lines. */
class GiveYourHeartTest {

    /**
     * JUnit gives each test a fresh folder, so one test's config files never reach another's
     * server.
     */
    @TempDir
    Path dir;
    /**
     * The server and each Player it creates print here; the autoflush PrintStream made in start
     * keeps the text current when run reads it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * Any config.yml has to exist before this call, because the Server constructor loads the
     * plug-in and its config at once; the hardcore flag is read there too and is given to every
     * world a join creates.
     */
    private void start(boolean hardcore, String... lines) throws Exception {
        Files.writeString(dir.resolve("server.properties"), "hardcore=" + hardcore + "\n");
        server = new Server(dir, new PrintStream(out, true));
        run(lines);
    }

    private String run(String... lines) throws Exception {
        // Output from start's own lines is dropped here, so it never shows up in a later
        // assertion.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    /**
     * getPlayer finds online players only, so this throws NullPointerException for a player who
     * has quit.
     */
    private double health(String name) {
        return server.getPlayer(name).getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
    }

    @Test
    void startRegistersTheCommandsWithTheirUsage() throws Exception {
        start(true, "join Ann world 0 64 0");
        // A wrong number of arguments makes the executor return false, and PluginCommand then
        // prints each command's declared usage to the sender.
        assertEquals("[Ann] /heart <player|target> <hp>\n[Ann] /heartheir <player>\n[Ann] /gethearts [player]\n",
                run("Ann /heart Bob", "Ann /heartheir", "Ann /gethearts Bob Cid"));
    }

    @Test
    void heartGivesHealthToANearPlayer() throws Exception {
        // Bob is 3 blocks across but 26 blocks higher, and the transfer still succeeds.
        start(false, "join Ann world 0 64 0", "join Bob world 3 90 0");
        // "bob" finds Bob because Server.getPlayer lower-cases names; 4 HP moves, so Ann goes from
        // 20 to 16 and Bob from 20 to 24.
        assertEquals("", run("Ann /heart bob 4"));
        assertEquals(16, health("Ann"));
        assertEquals(24, health("Bob"));
    }

    @Test
    void heartRefusals() throws Exception {
        start(false, "join Ann world 0 64 0", "join Bob world 3 64 0", "join Dan world 5 64 0",
                "join Eve nether 1 64 0");
        // Of six commands only four print: a non-number gets a different wording from 21, and Dan
        // at 5 blocks is refused while Bob at 3 is not.
        assertEquals("[Ann] Player is offline\n[Ann] HP must be between 1 and 20\n[Ann] HP must be between 1 to 20\n"
                + "[Ann] Player is too far away\n",
                run("Ann /heart Cid 4", "Ann /heart Bob 21", "Ann /heart Bob x", "Ann /heart Dan 4",
                        "Ann /heart Bob 19", "Ann /heart Eve 4"));
        // The silent 19-HP and other-world commands still move no health.
        assertEquals(20, health("Ann"));
        assertEquals(20, health("Bob"));
        assertEquals(20, health("Eve"));
    }

    @Test
    void heartTargetGivesToThePlayerLookedAt() throws Exception {
        start(false, "join Ann world 0 64 0", "join Bob world 3 64 0", "join Dan world 9 64 0");
        assertEquals("[Ann] You are not looking at a player\n", run("Ann /heart target 4"));
        // Dan is 9 blocks away, which counts as not looked at.
        assertEquals("[Ann] You are not looking at a player\n", run("look Ann Dan", "Ann /heart target 4"));
        run("look Ann Bob", "Ann /heart target 4");
        assertEquals(24, health("Bob"));
    }

    @Test
    void distanceComesFromConfig() throws Exception {
        Files.createDirectories(dir.resolve("plugins/GiveYourHeart"));
        Files.writeString(dir.resolve("plugins/GiveYourHeart/config.yml"), "distance: 10\n");
        // With distance 10, Bob at 8 blocks is accepted, while under the default Dan at 5 was
        // refused.
        start(false, "join Ann world 0 64 0", "join Bob world 8 64 0", "Ann /heart Bob 4");
        assertEquals(24, health("Bob"));
    }

    @Test
    void heirIsNamedInHardcore() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 30 64 0");
        // Bob is accepted as heir from 30 blocks away, and Cid never joined.
        assertEquals("[Ann] heir of your hearts now is Bob\n[Ann] Player is offline\n[Bob] No hearts saved\n",
                run("Ann /heartheir Bob", "Ann /heartheir Cid", "Bob /gethearts"));
    }

    @Test
    void hardcoreCommandsAndDeathsDoNothingOutsideHardcore() throws Exception {
        start(false, "join Ann world 0 64 0", "join Bob world 3 64 0");
        assertEquals("[Ann] You need this command only in hardcore mode\n".repeat(2),
                run("Ann /heartheir Bob", "Ann /gethearts"));
        // Even a kill with Bob as killer changes nothing outside hardcore.
        run("kill Ann Bob");
        assertEquals(20, health("Bob"));
    }

    @Test
    void heirInheritsAndTestatorsOfTheDeadNameTheirHeir() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 3 64 0", "join Cid world 6 64 0",
                "join Dan world 9 64 0", "join Eve world 12 64 0");
        // Dan switches from Eve to Cid. Bob dies first, so when Ann dies her heir is gone and her
        // hearts reach Bob's heir Cid. Cid then lists the three in order of death, and Eve gets
        // nothing.
        run("Ann /heartheir Bob", "Bob /heartheir Cid", "Dan /heartheir Eve", "Dan /heartheir Cid",
                "kill Bob", "kill Ann", "kill Dan");
        assertEquals("[Cid] Players's hearts:\n[Cid] \u2022 Bob\n[Cid] \u2022 Ann\n[Cid] \u2022 Dan\n"
                + "[Eve] No hearts saved\n", run("Cid /gethearts", "Eve /gethearts"));
    }

    @Test
    void otherTestatorsOfAnHeirAreRelinkedWhenOneSwitchesOrDies() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 3 64 0", "join Cid world 6 64 0",
                "join Dan world 9 64 0", "join Eve world 12 64 0", "join Fay world 15 64 0");
        // Ann's hearts go to Bob while he lives and do not reach Cid when Bob dies. Dan and Eve,
        // who also named Bob, leave theirs to Cid once Bob is dead, while the living Fay is not
        // listed.
        run("Ann /heartheir Bob", "Dan /heartheir Bob", "Eve /heartheir Bob", "Fay /heartheir Bob",
                "Fay /heartheir Cid", "Bob /heartheir Cid", "kill Ann", "kill Bob", "kill Dan", "kill Eve");
        assertEquals("[Cid] Players's hearts:\n[Cid] \u2022 Bob\n[Cid] \u2022 Dan\n[Cid] \u2022 Eve\n",
                run("Cid /gethearts"));
    }

    @Test
    void killerGainsTheHeartsWhenNoHeirIsOnline() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 3 64 0", "join Cid world 6 64 0");
        // Bob, the heir, is offline, so Ann's killer Cid goes from 20 to 38.
        run("Ann /heartheir Bob", "quit Bob", "kill Ann Cid");
        assertEquals(38, health("Cid"));
    }

    @Test
    void heartsOfALoneDeathAreOpenToAll() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 30 64 0", "join Cid world 2 64 0", "kill Ann");
        // The key's namespace is the plug-in name lower-cased by NamespacedKey.
        assertEquals("all", server.getPlayer("Ann").getPersistentDataContainer()
                .get(new NamespacedKey("giveyourheart", "hearts"), PersistentDataType.STRING));
        // Bob, 30 blocks away, gets only the spot, while Cid, 2 blocks away, ends at 38 after two
        // calls.
        assertEquals("[Bob] Location of hearts is 0 64 0\n", run("Bob /gethearts Ann"));
        run("Cid /gethearts Ann", "Cid /gethearts Ann");
        assertEquals(38, health("Cid"));
    }

    @Test
    void heirClaimsOneOfTheHeldHeartsAtTheDeathSpot() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 1 64 0", "join Dan world 20 64 0",
                "Ann /heartheir Bob", "Dan /heartheir Bob", "kill Ann", "kill Dan");
        // Bob is 1 block from Ann's spot but 19 from Dan's, so he is told where Dan's are.
        assertEquals("[Bob] Location of hearts is 20 64 0\n", run("Bob /gethearts Dan"));
        run("Bob /gethearts Ann", "Bob /gethearts Ann");
        assertEquals(38, health("Bob"));
        // Once Ann's hearts are claimed, only Dan's remain listed.
        assertEquals("[Bob] Players's hearts:\n[Bob] \u2022 Dan\n", run("Bob /gethearts"));
    }

    @Test
    void claimRefusals() throws Exception {
        start(true, "join Ann world 0 64 0", "join Bob world 1 64 0", "join Cid world 2 64 0",
                "Ann /heartheir Bob", "kill Ann");
        // Cid is not Ann's heir, and Zed never joined.
        assertEquals("[Cid] You are not allowed to take hearts from this player\n[Cid] Player is offline\n",
                run("Cid /gethearts Ann", "Cid /gethearts Zed"));
        assertEquals(20, health("Cid"));
    }
}
