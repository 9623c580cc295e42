// Stand-in for the host: Curios' handler of one slot type (the stacks worn in it).
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
