/*
 * Writes small .xls and .xlsx workbooks to a temporary folder and checks that ParseExcel.parse
 * turns them into one string array per data row. The rows cover every sheet, and each sheet's
 * first row is skipped. The tests also check how blank cells and empty rows come out, and that an
 * unreadable file gives an empty list. checkFile is expected to accept .xls and .xlsx names and
 * refuse .csv with no file on disk.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParseExcelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two sheets, each with a header row, a row of a text, a number, a truth value and a formula.
     */
    private File write(Workbook workbook, String name) throws Exception {
        for (int s = 0; s < 2; s++) {
            workbook.createSheet().createRow(0).createCell(0).setCellValue("学号");
            // Sheets are created in order, so sheet s is the one just made above.
            Row row = workbook.getSheetAt(s).createRow(1);
            row.createCell(0).setCellValue("张三" + s);
            row.createCell(1).setCellValue(2.5);
            row.createCell(2).setCellValue(true);
            // The parser is expected to give the formula text, B2*2, not its value 5.
            row.createCell(3).setCellFormula("B2*2");
        }
        return save(workbook, name);
    }

    private File save(Workbook workbook, String name) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    @Test
    public void readsEverySheetAfterItsHeaderRow() throws Exception {
        // Header rows are dropped, so two sheets give two rows; the number reads as 2.5 and the
        // truth value as true.
        List<String[]> xls = ParseExcel.parse(write(new HSSFWorkbook(), "a.xls").getPath());
        assertEquals(2, xls.size());
        assertArrayEquals(new String[]{"张三0", "2.5", "true", "B2*2"}, xls.get(0));
        assertEquals("张三1", xls.get(1)[0]);

        List<String[]> xlsx = ParseExcel.parse(write(new XSSFWorkbook(), "a.xlsx").getPath());
        assertEquals(2, xlsx.size());
        // Row 1 comes from the second sheet, because each sheet's rows follow those of the sheet
        // before.
        assertArrayEquals(new String[]{"张三1", "2.5", "true", "B2*2"}, xlsx.get(1));
    }

    @Test
    public void rowsWithBlankCellsKeepTheirFullWidth() throws Exception {
        Workbook workbook = new HSSFWorkbook();
        workbook.createSheet().createRow(0).createCell(0).setCellValue("学号");
        Row gap = workbook.getSheetAt(0).createRow(1);
        gap.createCell(0).setCellValue("a");
        // Cell 1 is left blank between cells 0 and 2.
        gap.createCell(2).setCellValue("c");
        workbook.getSheetAt(0).createRow(2).createCell(1).setCellValue("b");
        // Row 3 is created with no cells at all.
        workbook.getSheetAt(0).createRow(3);

        List<String[]> rows = ParseExcel.parse(save(workbook, "gap.xls").getPath());
        assertEquals(3, rows.size());
        // A missing cell inside a row becomes an empty string, and each array ends at the row's
        // last cell: row 2 has only cell 1, so it gives two entries.
        assertArrayEquals(new String[]{"a", "", "c"}, rows.get(0));
        assertArrayEquals(new String[]{"", "b"}, rows.get(1));
        // A row with no cells still gives an entry, an array of length 0.
        assertEquals(0, rows.get(2).length);
    }

    @Test
    public void onlySheetFilesPassTheCheck() throws Exception {
        // None of these files exists, so the check is expected to pass on the extension alone.
        assertTrue(ParseExcel.checkFile(new File("a.xls")));
        assertTrue(ParseExcel.checkFile(new File("a.xlsx")));
        assertFalse(ParseExcel.checkFile(new File("a.csv")));
        // A zero-byte .xlsx cannot be read as a workbook, so parse is expected to return an empty
        // list instead of throwing.
        assertTrue(ParseExcel.parse(folder.newFile("broken.xlsx").getPath()).isEmpty());
    }
}
