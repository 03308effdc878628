/*
 * Lets a player holding a brush right-click a mossy cobblestone or mossy stone brick block,
 * including the stairs, slab and wall forms, and keep the hand raised on it to turn it into the
 * plain variant and receive one vine. The interact handler starts one repeating CleaningTask per
 * player and stores it in activeCleaningTasks by UUID. The task itself and the quit and
 * item-switch handlers all end it through cancelCleaningTask. Each tick the task ray-traces the
 * look target again, so the player can move onto other mossy blocks and chain cleanings after a
 * short cooldown.
 */
package zenleno.cleaningBrush;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Slab;
import org.bukkit.block.data.type.Stairs;
import org.bukkit.block.data.type.Wall;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.RayTraceResult;

public final class CleaningBrush extends JavaPlugin implements Listener {

    /**
     * Maps each mossy material to its plain counterpart; the key set is also the list of cleanable
     * blocks, checked when starting, when retargeting after a cooldown and on every tick.
     */
    private final Map<Material, Material> mossyToClean = new HashMap<>();
    /**
     * An entry means the player has a running task; onPlayerInteract will not start a second one
     * while it exists.
     */
    private final Map<UUID, CleaningTask> activeCleaningTasks = new ConcurrentHashMap<>();

    /**
     * Counted in task runs, and the task runs every tick, so a block converts after 30 ticks of
     * steady brushing.
     */
    private static final long CLEANING_DURATION = 30;
    /**
     * Used both as the ray-trace reach and as the largest allowed distance from the player's feet
     * to the target block.
     */
    private static final double MAX_LOOK_DISTANCE = 8.5;
    private static final int HOLD_CHECK_DELAY = 5;
    /**
     * Ticks the task idles after a conversion before it looks for the next block.
     */
    private static final int COOLDOWN_TICKS = 5;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        initializeMossyBlocks();
    }

    private void initializeMossyBlocks() {
        mossyToClean.put(Material.MOSSY_COBBLESTONE, Material.COBBLESTONE);
        mossyToClean.put(Material.MOSSY_COBBLESTONE_STAIRS, Material.COBBLESTONE_STAIRS);
        mossyToClean.put(Material.MOSSY_COBBLESTONE_SLAB, Material.COBBLESTONE_SLAB);
        mossyToClean.put(Material.MOSSY_COBBLESTONE_WALL, Material.COBBLESTONE_WALL);
        mossyToClean.put(Material.MOSSY_STONE_BRICKS, Material.STONE_BRICKS);
        mossyToClean.put(Material.MOSSY_STONE_BRICK_STAIRS, Material.STONE_BRICK_STAIRS);
        mossyToClean.put(Material.MOSSY_STONE_BRICK_SLAB, Material.STONE_BRICK_SLAB);
        mossyToClean.put(Material.MOSSY_STONE_BRICK_WALL, Material.STONE_BRICK_WALL);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        ItemStack item = p.getInventory().getItemInMainHand();

        if (item.getType() != Material.BRUSH) return;

        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block block = event.getClickedBlock();
            if (block == null) return;

            Material blockType = block.getType();
            // The event is cancelled only when a task actually starts, so the click does nothing
            // else in that case.
            if (mossyToClean.containsKey(blockType) && !activeCleaningTasks.containsKey(p.getUniqueId())) {
                event.setCancelled(true);
                startCleaningProcess(p, block);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        cancelCleaningTask(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        Player p = event.getPlayer();
        CleaningTask task = activeCleaningTasks.get(p.getUniqueId());

        if (task != null) {
            // The new slot is read instead of the main hand, because the event describes a switch
            // away from the current main-hand slot.
            ItemStack newItem = p.getInventory().getItem(event.getNewSlot());
            if (newItem == null || newItem.getType() != Material.BRUSH) {
                cancelCleaningTask(p.getUniqueId());
            }
        }
    }

    private Block getTargetBlock(Player player) {
        // The last argument ignores passable blocks, and fluids are skipped, so the result is the
        // first solid block hit within reach, or null.
        RayTraceResult result = player.getWorld().rayTraceBlocks(
                player.getEyeLocation(),
                player.getEyeLocation().getDirection(),
                MAX_LOOK_DISTANCE,
                FluidCollisionMode.NEVER,
                true
        );
        if (result != null && result.getHitBlock() != null) {
            return result.getHitBlock();
        }
        return null;
    }

    private void applyBlockState(Block block, Material newType) {
        BlockData oldData = block.getBlockData();
        BlockData newData = newType.createBlockData();

        // Stairs, slabs and walls keep their orientation and waterlogging by copying properties
        // into fresh data; full blocks, or data whose type does not match, fall to setType with
        // default state.
        switch (oldData) {
            case Stairs oldStairs when newData instanceof Stairs newStairs -> {
                newStairs.setFacing(oldStairs.getFacing());
                newStairs.setHalf(oldStairs.getHalf());
                newStairs.setShape(oldStairs.getShape());
                newStairs.setWaterlogged(oldStairs.isWaterlogged());
                block.setBlockData(newStairs);
            }

            case Slab oldSlab when newData instanceof Slab newSlab -> {
                newSlab.setType(oldSlab.getType());
                newSlab.setWaterlogged(oldSlab.isWaterlogged());
                block.setBlockData(newSlab);
            }

            case Wall oldWall when newData instanceof Wall newWall -> {
                newWall.setUp(oldWall.isUp());
                newWall.setWaterlogged(oldWall.isWaterlogged());
                // Each side's height is copied on its own, since fresh wall data starts with
                // default heights.
                newWall.setHeight(BlockFace.NORTH, oldWall.getHeight(BlockFace.NORTH));
                newWall.setHeight(BlockFace.SOUTH, oldWall.getHeight(BlockFace.SOUTH));
                newWall.setHeight(BlockFace.EAST, oldWall.getHeight(BlockFace.EAST));
                newWall.setHeight(BlockFace.WEST, oldWall.getHeight(BlockFace.WEST));
                block.setBlockData(newWall);
            }

            default -> block.setType(newType);
        }
    }

    private void giveCleaningLoot(Player player) {
        ItemStack loot = new ItemStack(Material.VINE, 1);
        // firstEmpty is -1 when there is no empty slot; the vine is then dropped at the player's
        // feet, even if a partial vine stack could have taken it.
        if (player.getInventory().firstEmpty() != -1) {
            player.getInventory().addItem(loot);
        } else {
            player.getWorld().dropItemNaturally(player.getLocation(), loot);
        }
    }

    private void startCleaningProcess(Player player, Block block) {
        Material cleanBlock = mossyToClean.get(block.getType());
        CleaningTask task = new CleaningTask(player, block, cleanBlock);
        activeCleaningTasks.put(player.getUniqueId(), task);
        // No delay and a period of one tick, so run() executes once per tick until cancelled.
        task.runTaskTimer(this, 0L, 1L);
    }

    private void cancelCleaningTask(UUID playerId) {
        // Removing before cancelling makes repeat calls harmless: later calls find null and do
        // nothing.
        CleaningTask task = activeCleaningTasks.remove(playerId);
        if (task != null) {
            task.cancel();
        }
    }

    private class CleaningTask extends BukkitRunnable {
        private final Player player;
        private Block currentBlock;
        private Material currentCleanBlock;
        private Material currentOriginalBlock;
        private int ticksPassed = 0;
        private int cooldownTicks = 0;

        public CleaningTask(Player player, Block initialBlock, Material cleanBlock) {
            this.player = player;
            this.currentBlock = initialBlock;
            this.currentCleanBlock = cleanBlock;
            this.currentOriginalBlock = initialBlock.getType();
        }

        @Override
        public void run() {
            // Counted before any check, so the first run sees 1, and it also advances during
            // cooldown and while no target is found.
            ticksPassed++;
            if (!player.isOnline()) {
                cancelCleaningTask(player.getUniqueId());
                return;
            }

            // For example, right after a start or a target change, runs 1 to 5 skip the brush and
            // raised-hand checks; from run 6 on, lowering the hand or switching items ends the
            // task.
            if (ticksPassed > HOLD_CHECK_DELAY) {
                if (player.getInventory().getItemInMainHand().getType() != Material.BRUSH) {
                    cancelCleaningTask(player.getUniqueId());
                    return;
                }
                if (!player.isHandRaised()) {
                    cancelCleaningTask(player.getUniqueId());
                    return;
                }
            }

            if (cooldownTicks > 0) {
                cooldownTicks--;
                // When the cooldown ends, a mossy target becomes the new block with progress
                // reset; otherwise the old block is kept, and since it is now clean, the next
                // tick's mossy check cancels the task.
                if (cooldownTicks == 0) {
                    Block nextBlock = getTargetBlock(player);
                    if (nextBlock != null && mossyToClean.containsKey(nextBlock.getType())) {
                        currentBlock = nextBlock;
                        currentOriginalBlock = nextBlock.getType();
                        currentCleanBlock = mossyToClean.get(currentOriginalBlock);
                        ticksPassed = 0;
                    }
                }
                return;
            }

            Block targetBlock = getTargetBlock(player);

            if (targetBlock == null) {
                // The count is not reset while the target is missing, so a task that started at 0
                // is cancelled on its 21st tick without a target.
                if (ticksPassed > 20) { // grace period of 20 ticks without a target
                    cancelCleaningTask(player.getUniqueId());
                }
                return;
            }

            if (player.getLocation().distance(targetBlock.getLocation()) > MAX_LOOK_DISTANCE) {
                cancelCleaningTask(player.getUniqueId());
                return;
            }

            // Looking at any non-mossy block, including the one just cleaned, ends the task.
            if (!mossyToClean.containsKey(targetBlock.getType())) {
                cancelCleaningTask(player.getUniqueId());
                return;
            }

            // Moving to a different mossy block restarts progress from zero.
            if (!targetBlock.equals(currentBlock)) {
                ticksPassed = 0;
                currentBlock = targetBlock;
                currentOriginalBlock = targetBlock.getType();
                currentCleanBlock = mossyToClean.get(currentOriginalBlock);
            }

            // Catches the same block having been changed to another type since it was selected,
            // even to another mossy one.
            if (currentBlock.getType() != currentOriginalBlock) {
                cancelCleaningTask(player.getUniqueId());
                return;
            }

            // Plays on ticks 5, 10, 15 and so on, and also on a run where a target change has just
            // set the count to 0.
            if (ticksPassed % 5 == 0) {
                player.getWorld().playSound(currentBlock.getLocation(), Sound.ITEM_BRUSH_BRUSHING_GRAVEL, 0.5f, 1.0f);
            }

            // At 30 ticks the block converts, a vine is given, a higher-pitched sound plays, and a
            // 5-tick cooldown begins with progress back at zero.
            if (ticksPassed >= CLEANING_DURATION) {
                applyBlockState(currentBlock, currentCleanBlock);
                giveCleaningLoot(player);
                currentBlock.getWorld().playSound(currentBlock.getLocation(), Sound.ITEM_BRUSH_BRUSHING_GRAVEL, 1.0f, 1.5f);
                cooldownTicks = COOLDOWN_TICKS;
                ticksPassed = 0;
            }
        }
    }
}
