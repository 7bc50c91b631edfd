package com.dalvotia.bppt;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034219;
        public static int mouse_tint = 2131034816;
        public static int purple_100 = 2131034882;
        public static int purple_200 = 2131034883;
        public static int purple_500 = 2131034884;
        public static int purple_700 = 2131034885;
        public static int teal_200 = 2131034898;
        public static int teal_700 = 2131034899;
        public static int white = 2131034902;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int dialog_margin = 2131099790;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int card_border = 2131165313;
        public static int ic_computer = 2131165349;
        public static int ic_computer_vector = 2131165350;
        public static int ic_folder = 2131165351;
        public static int ic_launcher_background = 2131165353;
        public static int ic_microphone = 2131165357;
        public static int ic_mouse = 2131165358;
        public static int ic_mp3 = 2131165359;
        public static int ic_pause = 2131165364;
        public static int ic_play = 2131165365;
        public static int ic_ppt = 2131165366;
        public static int ic_record_vector = 2131165367;
        public static int ic_stop = 2131165369;
        public static int list_item_selector = 2131165370;
        public static int touchpad_background = 2131165446;
        public static int touchpad_selector = 2131165447;
        public static int viewtext_background = 2131165448;
    }

    public static final class id {
        private id() {
        }

        public static int action_recordings = 2131230787;
        public static int btnPause = 2131230821;
        public static int btnPlay = 2131230822;
        public static int btnSave = 2131230823;
        public static int btnSearchUnpaired = 2131230824;
        public static int btnStop = 2131230825;
        public static int cardPcInfo = 2131230830;
        public static int edtMac = 2131230903;
        public static int edtName = 2131230904;
        public static int fabAddPc = 2131230914;
        public static int imgFileIcon = 2131230954;
        public static int imgPcIcon = 2131230955;
        public static int imgRecordIcon = 2131230956;
        public static int listFiles = 2131230977;
        public static int listPaired = 2131230979;
        public static int listUnpaired = 2131230980;
        public static int menu_about = 2131231010;
        public static int menu_click = 2131231011;
        public static int menu_close = 2131231012;
        public static int menu_doc_info = 2131231013;
        public static int menu_fullscreen = 2131231014;
        public static int menu_laser = 2131231015;
        public static int menu_normal = 2131231016;
        public static int mouseIcon = 2131231027;
        public static int recyclerRegistered = 2131231111;
        public static int scrollArea = 2131231126;
        public static int seekBar = 2131231141;
        public static int time_input = 2131231214;
        public static int toolbar = 2131231219;
        public static int toolbarx = 2131231220;
        public static int touchPadArea = 2131231223;
        public static int tvDate = 2131231233;
        public static int tvDateTime = 2131231234;
        public static int tvEmpty = 2131231235;
        public static int tvFileName = 2131231236;
        public static int tvMac = 2131231237;
        public static int tvName = 2131231238;
        public static int tvNowPlaying = 2131231239;
        public static int txtFileName = 2131231240;
        public static int txtMACAddr = 2131231241;
        public static int txtModifiedTime = 2131231242;
        public static int txtPcName = 2131231243;
        public static int txtStatus = 2131231244;
        public static int txtTimer = 2131231245;
        public static int viewText = 2131231252;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_file_list = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_ppt_control = 2131427358;
        public static int activity_recordings = 2131427359;
        public static int activity_register = 2131427360;
        public static int card_pc_item = 2131427361;
        public static int dialog_time_input = 2131427378;
        public static int file_item = 2131427379;
        public static int item_recording = 2131427382;
    }

    public static final class menu {
        private menu() {
        }

        public static int menu_main = 2131558400;
        public static int touchpad_menu = 2131558401;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {
        }

        public static int about_message = 2131820571;
        public static int all_data_received = 2131820572;
        public static int app_name = 2131820574;
        public static int bluetooth_connected_requesting_files = 2131820576;
        public static int bluetooth_connecting = 2131820577;
        public static int bluetooth_disconnected = 2131820578;
        public static int bluetooth_permission_denied = 2131820579;
        public static int bluetooth_permission_denied_message = 2131820580;
        public static int bluetooth_permission_granted_message = 2131820581;
        public static int btn_save = 2131820588;
        public static int btn_search = 2131820589;
        public static int connection_failed = 2131820619;
        public static int delete_fail = 2131820620;
        public static int delete_success = 2131820621;
        public static int dialog_cancel_button = 2131820622;
        public static int dialog_delete_message = 2131820623;
        public static int dialog_delete_negative = 2131820624;
        public static int dialog_delete_positive = 2131820625;
        public static int dialog_delete_title = 2131820626;
        public static int dialog_error_message = 2131820627;
        public static int dialog_error_title = 2131820628;
        public static int dialog_message = 2131820629;
        public static int dialog_no = 2131820630;
        public static int dialog_ok_button = 2131820631;
        public static int dialog_set_time_message = 2131820632;
        public static int dialog_set_time_title = 2131820633;
        public static int dialog_title = 2131820634;
        public static int dialog_yes = 2131820635;
        public static int folder = 2131820641;
        public static int invalid_data_structure = 2131820644;
        public static int l_MAC = 2131820646;
        public static int l_PC_name = 2131820647;
        public static int menu_about = 2131820686;
        public static int menu_click = 2131820687;
        public static int menu_close = 2131820688;
        public static int menu_doc_info = 2131820689;
        public static int menu_fullscreen = 2131820690;
        public static int menu_laser = 2131820691;
        public static int menu_normal = 2131820692;
        public static int menu_recordings = 2131820693;
        public static int no_device_connected = 2131820756;
        public static int no_playing_file = 2131820757;
        public static int page_format = 2131820758;
        public static int paired_list = 2131820759;
        public static int parsing_error = 2131820760;
        public static int partial_data_received = 2131820761;
        public static int presenter_notes = 2131820767;
        public static int received_files = 2131820768;
        public static int register_pc = 2131820769;
        public static int register_title = 2131820770;
        public static int remaining_time = 2131820771;
        public static int set_presentation_time = 2131820776;
        public static int toast_already_paired = 2131820780;
        public static int toast_bluetooth_permission_required = 2131820781;
        public static int toast_pairing_attempt = 2131820782;
        public static int toast_pairing_complete = 2131820783;
        public static int toast_pairing_error = 2131820784;
        public static int toast_pairing_failed = 2131820785;
        public static int toast_permission_denied = 2131820786;
        public static int toast_search_complete = 2131820787;
        public static int toast_searching_devices = 2131820788;
        public static int toast_time_set_message = 2131820789;
        public static int unpaired_list = 2131820790;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_BPPT = 2131886625;
    }
}
