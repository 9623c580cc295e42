// Stand-in for the host: Curios' slot type.
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();
}
