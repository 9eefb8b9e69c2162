package com.example.amwtuk.aclprofessional.adapter;

import java.util.List;

/**
 * The numbers of one row of the draw results tab; shown as NumAdapter shows them.
 */
public class PrizeRecyclerAdapter extends NumAdapter{
    public PrizeRecyclerAdapter(List<String> list){
        super(list);
    }
}
