/*
 * Shows the case records from main.m_openData that are not deleted and pass the current
 * TSearchData filter. From this list the user can pick a case to lay out, delete one, clear all,
 * or open SearchDlg to change the filter. m_ids maps list positions to record numbers, and m_sel
 * holds the tapped position. Every ShowList call rebuilds both and clears the selection, so a
 * selection never outlives a refresh. Choosing a case returns its record number in "selId" with
 * main.Ret_PaiData.
 */
package My.MelteNex.O2017_SanYuanQiMen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

//案例记录：列出未删除的案例，可排盘、删除、全部删除与查询。
public class DataRecordDlg extends Activity implements OnClickListener
	{
	private static final int Ret_Search = 1;
	private Button BtoPaiData, BtoDel, BtoDelAll, BtoSearch, BtoRet;
	private ListView m_list;
	/**
	 * Deleted and filtered records are skipped, so list position 2 may be record 5. Lookups must
	 * go through this list.
	 */
	private ArrayList<Integer> m_ids = new ArrayList<Integer>();	// 列表项对应的记录号
	/**
	 * -1 means nothing is selected. The lay-out and delete buttons refuse to act in that state.
	 */
	private int m_sel = -1;
	private TSearchData m_search = new TSearchData();

	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		BtoPaiData = (Button)findViewById(R.id.BtoPaiData);
		BtoDel = (Button)findViewById(R.id.BtoDel);
		BtoDelAll = (Button)findViewById(R.id.BtoDelAll);
		BtoSearch = (Button)findViewById(R.id.BtoSearch);
		BtoRet = (Button)findViewById(R.id.BtoRet);
		BtoPaiData.setOnClickListener(this);
		BtoDel.setOnClickListener(this);
		BtoDelAll.setOnClickListener(this);
		BtoSearch.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		m_list = (ListView)findViewById(R.id.list);
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				m_sel = position;
				}
			});
		// The list starts with every filter off, so all cases show.
		m_search.ZeroData();
		ShowList();
		SetDlg.UiSetTextSize(this);
		} //End onCreate

	private static String Str(char buf[])
		{
		// Fixed-width char fields are zero-padded. trim removes those trailing zero chars along
		// with spaces.
		return new String(buf).trim();
		}

	// 按查询条件判断一条案例，只有标志置位的条件参与。
	private boolean Match(TDataStruct d)
		{
		// The name filter is a substring test, while the category filter needs an exact match.
		if (m_search.getIname() != 0 && !Str(d.name).contains(Str(m_search.getName())))
			return false;
		if (m_search.getIcname() != 0 && !Str(d.className).equals(Str(m_search.getCName())))
			return false;
		// The year range is inclusive at both ends. With Y1 2010 and Y2 2015, years 2010 through
		// 2015 are kept.
		if (m_search.getBdate() && (d.date[0] < m_search.getY1() || d.date[0] > m_search.getY2()))
			return false;
		// 省份 0 为不限，其余为省序号加1。
		return m_search.getSheng() == 0 || d.sheng == m_search.getSheng() - 1;
		}

	private void ShowList()
		{
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		TDataStruct d = new TDataStruct();
		m_ids.clear();
		for (int i = 0; i < main.m_openData.GetRecordCount(); i++)
			{
			// ReadData returns false for deleted records, so they never reach the list.
			if (!main.m_openData.ReadData(i, d) || !Match(d))
				continue;
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("title", Str(d.name) + "　" + Str(d.className));
			// For example, a lunar record {2016,3,5,9,7} shows as "农历2016-3-5 9:07" followed by
			// the event text.
			item.put("text", String.format("%s%d-%d-%d %d:%02d　%s", d.nlorgl ? "农历" : "", d.date[0], d.date[1], d.date[2], d.date[3], d.date[4], Str(d.event)));
			items.add(item);
			m_ids.add(i);
			}
		m_list.setAdapter(new SimpleAdapter(this, items, R.layout.list_item, new String[]{"title", "text"}, new int[]{R.id.ItemTitle, R.id.ItemText}));
		m_sel = -1;
		}

	//界面响应函数
	public void onClick(View v)
		{
		if (v == BtoRet)
			finish();
		if (v == BtoSearch)
			startActivityForResult(new Intent(this, SearchDlg.class), Ret_Search);
		if (v == BtoDelAll)
			{
			main.m_openData.DelAllData();
			ShowList();
			}
		if (v == BtoPaiData || v == BtoDel)
			{
			// A selection is needed only for these two buttons. Clearing all works without one.
			if (m_sel < 0)
				{
				Toast.makeText(this, "请先选择一个案例！", Toast.LENGTH_LONG).show();
				return;
				}
			int id = m_ids.get(m_sel);
			if (v == BtoDel)
				{
				// After the record is deleted, the list is rebuilt so that m_ids no longer points
				// at the deleted record.
				main.m_openData.DelData(id);
				ShowList();
				return;
				}
			Intent iet = new Intent();
			iet.putExtra("selId", id);
			setResult(main.Ret_PaiData, iet);
			finish();
			}
		}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		// data is null when SearchDlg was closed without a result. In that case the current filter
		// stays.
		if (requestCode == Ret_Search && data != null)
			{
			m_search = (TSearchData)data.getSerializableExtra("search");
			ShowList();
			}
		}
	}
