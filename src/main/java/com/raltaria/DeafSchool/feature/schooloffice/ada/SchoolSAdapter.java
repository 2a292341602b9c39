package com.raltaria.DeafSchool.feature.schooloffice.ada;

/**
 * The office tab's second grid (school services), tiles as in OfficeGrAdatper.
 */
public class SchoolSAdapter extends OfficeGrAdatper {

    public SchoolSAdapter(String[] titles, Integer[] icons) {
        super(titles, icons);
    }
}
