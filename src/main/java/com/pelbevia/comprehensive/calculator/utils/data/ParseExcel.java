/*
 * Reads every sheet of an .xls or .xlsx file into a list of string arrays, one array per row,
 * leaving out each sheet's first row. The workbook format is chosen from the file name's ending,
 * getCellValue turns each cell into text, and the workbook is closed after all sheets are read. A
 * file that can't be opened or read as a workbook gives an empty list.
 */
package com.pelbevia.comprehensive.calculator.utils.data;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ParseExcel {

    protected static final String LOG_TAG ="ParseExcel";
    public static List<String[]> parse(String excelPath) {

        File file = new File(excelPath);
        // The boolean from checkFile is ignored. A name with neither ending simply gets no
        // workbook from getWorkBook, and the list comes back empty.
        checkFile(file);
        Workbook workbook=getWorkBook(file);
        List<String[]> stringList = new ArrayList<>();

        if (workbook != null) {

            for (int m = 0; m < workbook.getNumberOfSheets(); m++) {

                Sheet sheet = workbook.getSheetAt(m);

                if (sheet == null) {
                    continue;
                }

                int firstRowIndex = sheet.getFirstRowNum();
                int lastRowIndex = sheet.getLastRowNum();

                // Starting one past the first row drops the first existing row of every sheet.
                // Missing rows are skipped, not added as empty arrays.
                for (int j = firstRowIndex + 1; j <= lastRowIndex; j++) {

                    Row row = sheet.getRow(j);

                    if (row == null) {
                        continue;
                    }

                    int firstCellIndex = row.getFirstCellNum();
                    // One past the last cell's index, or 0 for a row with no cells.
                    int lastCellIndex = Math.max(row.getLastCellNum(), 0);

                    // One array per row, as wide as the row; every slot from column 0 is read, so
                    // a column with no cell, before or between cells, gives "".
                    String[] cellValues = new String[lastCellIndex];
                    // The start is 0 for any row that has cells. It drops below zero only when
                    // getFirstCellNum returns -1, which then reaches the logging branch once. For
                    // example, cells at columns 2 and 4 give an array of 5 holding "", "", v2, "",
                    // v4.
                    for (int k = Math.min(firstCellIndex, 0); k < lastCellIndex; k++) {

                        if (k>=0){
                            Cell cell = row.getCell(k);

                            cellValues[k] = getCellValue(cell);
                        }
                        else {
                            Log.e(LOG_TAG,"CellNum " + k);
                        }

                    }

                    stringList.add(cellValues);

                }
            }
            // A close failure is only printed, and the rows already collected are still returned.
            try {
                workbook.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return stringList;
    }

    /**
     * Checks only the ending of the name, not the file's content, and logs the result.
     */
    public static Boolean checkFile(File file) {

        String fileName = file.getName();
        Log.d(LOG_TAG, "文件名字是:" + fileName);
        if (!fileName.endsWith("xls") && !fileName.endsWith("xlsx")) {

            Log.d(LOG_TAG, fileName + "不是excel文件");
            return false;
        } else {

            Log.d(LOG_TAG, fileName + "是excel文件");
            return true;
        }
    }

    /**
     * Returns null when the file can't be opened or read. Any Exception from XSSFWorkbook is
     * caught inside, but HSSFWorkbook failures other than IOException propagate out of parse. The
     * try-with-resources closes the stream once construction finishes.
     */
    private static Workbook getWorkBook(File file) {

        String fileName = file.getName();
        Workbook workbook = null;

        try (FileInputStream inputStream = new FileInputStream(file)) {

            if (fileName.endsWith("xls")) {
                workbook = new HSSFWorkbook(inputStream);
            } else if (fileName.endsWith("xlsx")) {
                try {

                    workbook = new XSSFWorkbook(inputStream);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return workbook;
    }

    private static String getCellValue(Cell cell) {

        String cellValue;

        if (cell == null) {

            return "";
        }
        // Numbers are read as text
        if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {

            cell.setCellType(Cell.CELL_TYPE_STRING);

        }
        switch (cell.getCellType()) {
            case Cell.CELL_TYPE_STRING:

                cellValue = String.valueOf(cell.getStringCellValue());

                break;
            case Cell.CELL_TYPE_BOOLEAN:

                cellValue = String.valueOf(cell.getBooleanCellValue());

                break;
            // Formula cells give the formula text, not the computed result.
            case Cell.CELL_TYPE_FORMULA:

                cellValue = String.valueOf(cell.getCellFormula());

                break;
            case Cell.CELL_TYPE_NUMERIC:

                cellValue = String.valueOf(cell.getNumericCellValue());

                break;
            // Error cells and unrecognised types map to fixed placeholder strings instead of
            // throwing.
            case Cell.CELL_TYPE_ERROR:

                cellValue = "非法字符";

                break;
            case Cell.CELL_TYPE_BLANK:

                cellValue = "";

                break;
            default:

                cellValue = "未知类型";

                break;
        }

        return cellValue;
    }
}
