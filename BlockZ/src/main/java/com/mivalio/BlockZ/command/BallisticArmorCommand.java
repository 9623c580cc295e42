package com.mivalio.BlockZ.command;

import com.mivalio.BlockZ.util.BallisticArmorManager;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Operator command that edits {@code ballistic_armor.json} from the item held in the main hand:
 * {@code /warmc_ballistic_armor <capacity>} lists it with that many plate slots and
 * {@code /warmc_ballistic_armor remove} takes it off the list.
 */
@Mod.EventBusSubscriber(modid = "warmc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BallisticArmorCommand {

    private BallisticArmorCommand() {
    }

    /**
     * Permission level 2 limits both branches to operators. The literal "remove" never parses as
     * an integer, so it cannot clash with the capacity branch.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Capacities above the cap are accepted here and clamped by the manager; zero or less is
        // refused by the argument itself, since removal has its own literal.
        event.getDispatcher().register(Commands.m_82127_("warmc_ballistic_armor")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("remove").executes(BallisticArmorCommand::remove))
                .then(Commands.m_82129_("capacity", IntegerArgumentType.integer(1))
                        .executes(ctx -> save(ctx, IntegerArgumentType.getInteger(ctx, "capacity")))));
    }

    /**
     * Lists the main-hand item with the given capacity. On an empty hand or a refused save, it
     * returns 0 and sends an error instead.
     */
    private static int save(CommandContext<CommandSourceStack> ctx, int capacity) throws CommandSyntaxException {
        // This throws CommandSyntaxException when the source is not a player, for example the
        // server console.
        ItemStack held = ctx.getSource().m_81375_().m_21205_();
        if (held.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237115_("msg.warmc.ballistic_armor_no_item"));
            return 0;
        }
        // String.valueOf turns a missing registry key into "null" for the message instead of
        // throwing.
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
        if (!BallisticArmorManager.saveEligibleItem(held.m_41720_(), capacity)) {
            ctx.getSource().m_81352_(Component.m_237110_("msg.warmc.ballistic_armor_save_failed", id));
            return 0;
        }
        // Reports the stored capacity, which may be lower than asked for.
        int stored = BallisticArmorManager.getPlateCapacity(held.m_41720_());
        // Passing true also sends the success message to other operators and the server log.
        ctx.getSource().m_81288_(() -> Component.m_237110_("msg.warmc.ballistic_armor_saved", id, stored), true);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Takes the main-hand item off the list. A false result from the manager is reported as not
     * listed.
     */
    private static int remove(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ItemStack held = ctx.getSource().m_81375_().m_21205_();
        if (held.m_41619_()) {
            ctx.getSource().m_81352_(Component.m_237115_("msg.warmc.ballistic_armor_no_item"));
            return 0;
        }
        String id = String.valueOf(ForgeRegistries.ITEMS.getKey(held.m_41720_()));
        if (!BallisticArmorManager.removeEligibleItem(held.m_41720_())) {
            ctx.getSource().m_81352_(Component.m_237110_("msg.warmc.ballistic_armor_not_listed", id));
            return 0;
        }
        ctx.getSource().m_81288_(() -> Component.m_237110_("msg.warmc.ballistic_armor_removed", id), true);
        return Command.SINGLE_SUCCESS;
    }
}
