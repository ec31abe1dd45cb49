/*
 * Three severity levels, each giving a fixed numeric code through getNumber, separate from its
 * ordinal.
 */
package unnamed;

public enum Severity implements NumberedEnum {
    WARNING(0),
    ERROR(1),
    HIDDEN(2);
    
    public final int number;

    Severity(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
