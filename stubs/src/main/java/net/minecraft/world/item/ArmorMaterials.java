// Stand-in for the host: Minecraft's ArmorMaterials (iron only, with vanilla durability).
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    IRON("iron", 15);

    // Vanilla durability per type (Type order) before the material's multiplier.
    private static final int[] HEALTH_PER_TYPE = {11, 16, 15, 13};
    private final String name;
    private final int durabilityMultiplier;

    ArmorMaterials(String name, int durabilityMultiplier) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) { return HEALTH_PER_TYPE[type.ordinal()] * durabilityMultiplier; }

    @Override
    public String m_6082_() { return name; }
}
