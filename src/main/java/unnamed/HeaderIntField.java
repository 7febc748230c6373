package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeaderIntField extends SectionHeader
{
    public HeaderIntField(ElfReader reader, ElfHeader header, int entryIndex) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // reads the word at offset 28 of the given section header entry
        this.info = reader.readWord(buffer, header.sectionHeaderOffset + entryIndex * header.sectionHeaderEntrySize + 28L);
    }
}
