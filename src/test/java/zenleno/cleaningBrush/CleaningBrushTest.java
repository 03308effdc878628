/*
 * Tests the brushing plugin through the stub server, which enables the plugin named in plugin.yml.
 * A right click with a brush on a mossy block starts a cleaning: the block turns plain after 30
 * ticks and the player gets a vine. JUnit builds a new instance per test, so each test gets a
 * fresh server, player and block. The player starts at 0.5 65.5 0.5, looking along 0 0 -1, with a
 * brush in slot 0 and the hand raised. Time moves only through server.tick, so every block check
 * depends on the ticks run before it.
 */
package zenleno.cleaningBrush;

import static org.bukkit.Material.*;
import static org.bukkit.block.BlockFace.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class CleaningBrushTest {
    private final Server server = new Server();
    private final Player player = server.join();
    /**
     * The ray from the eye passes block 0 65 -1 (air) after 0.5 blocks and reaches this one after
     * 1.5.
     */
    private final Block block = player.getWorld().getBlockAt(0, 65, -2);

    CleaningBrushTest() throws Exception {}

    private boolean clickCancelled(Action action) throws Exception {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, block);
        server.callEvent(event);
        return event.isCancelled();
    }

    /** Lets an earlier cleaning end, brushes: mossy at tick 29, gives the data at 30. */
    private BlockData brush(BlockData mossy) throws Exception {
        server.tick(10);
        block.setBlockData(mossy);
        // Only a click that starts a cleaning is cancelled.
        assertTrue(clickCancelled(RIGHT_CLICK_BLOCK));
        // Still mossy one tick before the end, so the cleaning takes exactly 30 ticks.
        server.tick(29);
        assertEquals(mossy.getMaterial(), block.getType());
        server.tick(1);
        return block.getBlockData();
    }

    @Test
    void brushingCleansAfter30TicksKeepingTheShape() throws Exception {
        Stairs stairs = (Stairs) MOSSY_COBBLESTONE_STAIRS.createBlockData();
        stairs.setFacing(EAST);
        stairs.setHalf(Stairs.Half.TOP);
        stairs.setShape(Stairs.Shape.OUTER_LEFT);
        stairs.setWaterlogged(true);
        // Every property is set away from the stub defaults (NORTH, BOTTOM, STRAIGHT, not
        // waterlogged), so this fails if the cleaned data is built fresh instead of keeping the
        // shape.
        stairs = (Stairs) brush(stairs);
        assertEquals(List.of(COBBLESTONE_STAIRS, EAST, Stairs.Half.TOP, Stairs.Shape.OUTER_LEFT, true),
                List.of(stairs.getMaterial(), stairs.getFacing(), stairs.getHalf(), stairs.getShape(), stairs.isWaterlogged()));
        Slab slab = (Slab) MOSSY_STONE_BRICK_SLAB.createBlockData();
        slab.setType(Slab.Type.TOP);
        slab.setWaterlogged(true);
        slab = (Slab) brush(slab);
        assertEquals(List.of(Slab.Type.TOP, true), List.of(slab.getType(), slab.isWaterlogged()));
        Wall wall = (Wall) MOSSY_COBBLESTONE_WALL.createBlockData();
        // Not up and TALL on all four faces, against the stub defaults of up and NONE.
        wall.setUp(false);
        wall.setWaterlogged(true);
        var faces = List.of(NORTH, SOUTH, EAST, WEST);
        for (var face : faces) wall.setHeight(face, Wall.Height.TALL);
        wall = (Wall) brush(wall);
        assertEquals(List.of(false, true), List.of(wall.isUp(), wall.isWaterlogged()));
        for (var face : faces) assertEquals(Wall.Height.TALL, wall.getHeight(face));
    }

    @Test
    void eachCleanedBlockGivesAVine() throws Exception {
        brush(MOSSY_STONE_BRICKS.createBlockData());
        // The player starts with only the brush, so one cleaned block gives a count of exactly 1.
        assertEquals(1, player.getInventory().count(VINE));
    }

    @Test
    void afterTheCooldownTheBrushGoesOnToTheNextMossyBlock() throws Exception {
        brush(MOSSY_COBBLESTONE.createBlockData());
        // No second click follows, so the running brush must find this block by itself; 35 ticks
        // cover what is left of the cooldown plus the 30-tick cleaning.
        block.setType(MOSSY_STONE_BRICKS);
        server.tick(35);
        assertEquals(STONE_BRICKS, block.getType());
    }

    @Test
    void switchingQuittingLoweringTheHandOrLookingAwayStops() throws Throwable {
        block.setType(MOSSY_COBBLESTONE);
        // Each stop action is tried in turn on the same still-mossy block.
        for (Executable stop : List.<Executable>of(() -> server.callEvent(new PlayerItemHeldEvent(player, 1)),
                () -> server.callEvent(new PlayerQuitEvent(player)), () -> player.setHandRaised(false),
                () -> player.getWorld().getBlockAt(0, 65, -1).setType(STONE))) {
            // Raised again because the third action lowered it.
            player.setHandRaised(true);
            clickCancelled(RIGHT_CLICK_BLOCK);
            // Five ticks into the 30-tick cleaning.
            server.tick(5);
            stop.execute();
            // 40 ticks is more than a cleaning needs, so a still-mossy block shows the stop took
            // effect.
            server.tick(40);
            assertEquals(MOSSY_COBBLESTONE, block.getType());
        }
    }

    @Test
    void noBrushNoMossALeftOrASecondClickStartNothing() throws Exception {
        block.setType(STONE);
        assertFalse(clickCancelled(RIGHT_CLICK_BLOCK));
        block.setType(MOSSY_COBBLESTONE);
        assertFalse(clickCancelled(LEFT_CLICK_BLOCK));
        // Slot 0 is the hand.
        player.getInventory().setItem(0, null);
        assertFalse(clickCancelled(RIGHT_CLICK_BLOCK));
        player.getInventory().setItem(0, new ItemStack(BRUSH, 1));
        assertTrue(clickCancelled(RIGHT_CLICK_BLOCK));
        // A second click while the block is already being brushed starts nothing.
        assertFalse(clickCancelled(RIGHT_CLICK_BLOCK));
    }
}
